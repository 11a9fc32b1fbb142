package com.ai.chat.utils.thread;

/**
 * A unit of background work for ThreadManager; subclasses implement run(). The ThreadType given
 * to execute() picks the thread it runs on.
 */
public abstract class ThreadTask implements Runnable {

    private final ThreadPriority priority;

    public ThreadTask(ThreadPriority priority) {
        this.priority = priority;
    }
}
