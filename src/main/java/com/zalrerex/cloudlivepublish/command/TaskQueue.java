/*
 * Runs submitted tasks in order through one shared queue. enqueue appends a task and posts a
 * message to the looper thread; for each message the handler removes one task, from the front or
 * the back depending on mode, and runs it on a one-thread executor. Since each message removes
 * exactly one task, messages and tasks stay paired. The constructor starts the looper thread, and
 * the ready semaphore makes the first enqueue wait until the handler exists.
 */
package com.zalrerex.cloudlivepublish.command;

import android.os.Handler;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class TaskQueue {
    private LinkedList<Runnable> queue;

    ExecutorService executor;

    Semaphore ready = new Semaphore(0);

    Handler handler;

    private int mode;

    private Thread thread;

    private static TaskQueue instance;

    public static TaskQueue getInstance() {
        return initInstance(1, QueueOrder.FIFO);
    }

    private static TaskQueue initInstance(int threads, int mode) {
        if (instance == null) {
            synchronized (TaskQueue.class) {
                if(instance == null) {
                    // Always builds the executor with one thread, whatever threads was passed.
                    instance = new TaskQueue(1, mode);
                }
            }
        }
        return instance;
    }

    private TaskQueue(int threads, int mode) {
        executor = Executors.newFixedThreadPool(threads);
        this.mode = mode;
        queue = new LinkedList<>();

        thread = new LooperThread(this);
        thread.start();
    }

    final synchronized Runnable takeTask() {
        if(QueueOrder.FIFO == mode) {
            return queue.removeFirst();
        } else if(QueueOrder.LIFO == mode) {
            return queue.removeLast();
        }

        return null;
    }

    /**
     * 入队
     * @param task 待执行的任务
     */
    public final synchronized void enqueue(Runnable task) {
        queue.add(task);
        try {
            // wait until the looper thread has created the handler
            if(handler == null) {
                // Only one permit is ever released, and the handler is assigned before that
                // release, so only the first call waits here; later calls find handler already
                // set.
                ready.acquire();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        handler.sendEmptyMessage(272);
    }


    public static final class QueueOrder {
        public static final int FIFO = 1;
        public static final int LIFO = 2;

        private static final int[] orders = new int[] {FIFO, LIFO};
    }
}
