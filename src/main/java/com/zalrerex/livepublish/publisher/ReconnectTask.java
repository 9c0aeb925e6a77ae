/*
 * Runnable that calls reconnect on its owner's pusher, so a reconnect attempt can be handed to a
 * handler or executor.
 */
package com.zalrerex.livepublish.publisher;

final class ReconnectTask implements Runnable {

    private PushConnectionListener owner;

    ReconnectTask(PushConnectionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.pusher.reconnect();
    }

}
