package com.zalrerex.livepublish.publisher;

final class ReconnectTask implements Runnable {

    private CacheControl owner;

    ReconnectTask(CacheControl owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.cache.reconnect();
    }

}
