package com.zalrerex.livepublish.publisher;

import com.zalrerex.livestreaming.core.listener.ConnectionListener;
import com.zalrerex.livestreaming.log.LogUtil;

final class CacheControl implements ConnectionListener {

    final LivePusher cache;

    CacheControl(LivePusher cache) {
        this.cache = cache;
    }

    @Override
    public final void onOpenConnectionResult(int state) {
        if (state == 0) {
            boolean tempReconnecting = this.cache.reconnecting;
            this.cache.reconnecting = false;
            this.cache.reconnectCount = 0;
            if (this.cache.liveStatus != null) {
                if (!tempReconnecting || !this.cache.connectedBefore) {
                    this.cache.liveStatus.onConnected();
                } else {
                    this.cache.liveStatus.onReconnected();
                }
            }
            this.cache.connectedBefore = true;
        } else if (this.cache.reconnectEnabled) {
            this.cache.handler.postDelayed(new ReconnectTask(this), this.cache.reconnectDelaySec * 1000);
        } else {
            try {
                this.cache.publisher.stopStreaming();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (this.cache.liveStatus != null) {
                this.cache.liveStatus.onConnectFailed();
            }
        }
    }

    @Override
    public final void onWriteError(int status) {
        if (status == 9) {
            LogUtil.log("onWriteError");
            synchronized (this) {
                if (this.cache.started && !this.cache.reconnecting) {
                    LogUtil.log("reconnect");
                    this.cache.reconnect();
                }
            }
        }
    }

    @Override
    public final void onCloseConnectionResult(int event) {
        if (!this.cache.reconnecting && this.cache.liveStatus != null) {
            if (event == 0) {
                this.cache.liveStatus.onDisconnected();
            } else {
                this.cache.liveStatus.onDisconnectFailed();
            }
        }
    }

}
