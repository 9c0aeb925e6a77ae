/*
 * Prepares a Looper, creates TaskQueue's handler bound to it, releases ready so that enqueue can
 * post messages, and then loops.
 */
package com.zalrerex.cloudlivepublish.command;

import android.os.Looper;

final class LooperThread extends Thread {
    final TaskQueue owner;

    LooperThread(TaskQueue queue) {
        this.owner = queue;
    }

    @Override
    public final void run() {
        Looper.prepare();
        owner.handler = new LooperHandler(this);
        owner.ready.release();

        Looper.loop();
    }
}
