/*
 * Shares one lazily created ThreadPoolExecutor through getInstance. The pool has two core threads,
 * a maximum of three, a 3 ms keep-alive for extra idle threads, an unbounded LinkedBlockingQueue
 * and AbortPolicy for rejection. Because the queue is unbounded, offers to it never fail, so tasks
 * beyond the two running ones wait in the queue and the pool never grows past two threads.
 */
package com.zalrerex.cloudlivepublish.command;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private static ThreadPoolManager instance;
    private int corePoolSize = 2;
    private int maxPoolSize = 3;
    private long keepAliveTime = 3;

    private ThreadPoolExecutor executor;

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized(ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager(2, 3, 3L);
                }
            }
        }
        return instance;
    }

    /**
     * The arguments are not used; the pool sizes come from the field initializers.
     */
    private ThreadPoolManager(int corePoolSize, int maxPoolSize, long keepAliveTime) {
        createExecutor();
    }

    private void createExecutor() {
        TimeUnit unit = TimeUnit.MILLISECONDS;
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        ThreadFactory factory = Executors.defaultThreadFactory();
        ThreadPoolExecutor.AbortPolicy policy = new ThreadPoolExecutor.AbortPolicy();
        executor = new ThreadPoolExecutor(
                this.corePoolSize,
                this.maxPoolSize,
                this.keepAliveTime,
                unit,
                queue,
                factory,
                policy);
    }

    public final void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones; a fresh executor then replaces
     * it, so the manager can still take tasks after shutdown.
     */
    public final void shutdown() {
        executor.shutdownNow();
        if (executor != null) {
            executor = null;
            createExecutor();
        }
    }

    /**
     * remove only takes out tasks still waiting in the queue, not tasks already running.
     */
    public final void removeTask(Runnable task) {
        executor.remove(task);
    }
}
