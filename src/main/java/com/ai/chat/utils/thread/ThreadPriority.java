/*
 * Priority a ThreadTask is built with; NORMAL is the only value.
 */
package com.ai.chat.utils.thread;

/**
 * 任务优先级
 */
public enum ThreadPriority {
    NORMAL
}
