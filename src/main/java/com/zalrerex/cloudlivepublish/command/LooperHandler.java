/*
 * Runs one task per message: it takes the next task from the owning TaskQueue and runs it on that
 * queue's executor, off the looper thread.
 */
package com.zalrerex.cloudlivepublish.command;

import android.os.Handler;
import android.os.Message;

final class LooperHandler extends Handler {
    private LooperThread thread;

    LooperHandler(LooperThread looperThread) {
        thread = looperThread;
    }

    @Override
    public final void handleMessage(Message msg) {
        thread.owner.executor.execute(thread.owner.takeTask());
    }
}
