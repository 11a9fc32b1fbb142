/*
 * Holds one eager singleton with three executors and routes each ThreadTask to one of them by its
 * ThreadType. All threads come from factory, which names them, marks them daemon and sets their
 * Linux priority.
 */
package com.ai.chat.utils.thread;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks off the main thread. NORMAL_THREAD uses a shared pool, SERIAL_THREAD one thread in
 * submission order, REAL_TIME_THREAD a thread at once with raised priority.
 */
public class ThreadManager {

    private static final ThreadManager instance = new ThreadManager();

    /**
     * Four threads at most; extra tasks wait in the executor's unbounded queue.
     */
    private final ExecutorService normalExecutor = Executors.newFixedThreadPool(4, factory("normal", Process.THREAD_PRIORITY_BACKGROUND));
    private final ExecutorService serialExecutor = Executors.newSingleThreadExecutor(factory("serial", Process.THREAD_PRIORITY_BACKGROUND));
    /**
     * Creates a thread whenever none is idle, so these tasks never queue behind others.
     */
    private final ExecutorService realTimeExecutor = Executors.newCachedThreadPool(factory("real-time", Process.THREAD_PRIORITY_FOREGROUND));

    public static ThreadManager getInstance() {
        return instance;
    }

    public void execute(ThreadTask task, ThreadType type) {
        switch (type) {
            case SERIAL_THREAD:
                serialExecutor.execute(task);
                break;
            case REAL_TIME_THREAD:
                realTimeExecutor.execute(task);
                break;
            // NORMAL_THREAD and any other non-null type land here; a null type throws in the
            // switch.
            default:
                normalExecutor.execute(task);
                break;
        }
    }

    private static ThreadFactory factory(final String name, final int priority) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Process.setThreadPriority acts on the calling thread, so it must run
                        // inside the new thread, before the task.
                        Process.setThreadPriority(priority);
                        r.run();
                    }
                }, "thread-manager-" + name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
