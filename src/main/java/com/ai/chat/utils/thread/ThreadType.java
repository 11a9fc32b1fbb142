package com.ai.chat.utils.thread;

/**
 * 线程类型
 */

public enum ThreadType {
    /**
     * 普通线程池
     */
    NORMAL_THREAD,
    /**
     * 串行线程
     */
    SERIAL_THREAD,
    /**
     * 实时优先线程
     */
    REAL_TIME_THREAD
}
