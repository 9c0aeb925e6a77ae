/*
 * Receives the publisher's connection results and drives LivePusher's retry state through its
 * package-private fields. A successful open clears that state and reports either a first connect
 * or a reconnect. A failed open either posts a retry after reconnectDelaySec or stops streaming
 * and reports onConnectFailed. Write errors with status 9 start a reconnect while streaming, and
 * close results are reported only when no reconnect is under way.
 */
package com.zalrerex.livepublish.publisher;

import com.zalrerex.livestreaming.core.listener.ConnectionListener;
import com.zalrerex.livestreaming.log.LogUtil;

final class PushConnectionListener implements ConnectionListener {

    final LivePusher pusher;

    PushConnectionListener(LivePusher pusher) {
        this.pusher = pusher;
    }

    @Override
    public final void onOpenConnectionResult(int state) {
        if (state == 0) {
            // Read before it is cleared, so the choice between onConnected and onReconnected below
            // uses the state from before this open.
            boolean tempReconnecting = this.pusher.reconnecting;
            this.pusher.reconnecting = false;
            this.pusher.reconnectCount = 0;
            if (this.pusher.liveStatus != null) {
                // A reconnect event needs both a retry in progress and an earlier successful open.
                // The very first open, for example, is reported as onConnected.
                if (!tempReconnecting || !this.pusher.connectedBefore) {
                    this.pusher.liveStatus.onConnected();
                } else {
                    this.pusher.liveStatus.onReconnected();
                }
            }
            this.pusher.connectedBefore = true;
        } else if (this.pusher.reconnectEnabled) {
            // With the default delay of 3 seconds, the retry is posted 3000 ms later on the
            // pusher's handler.
            this.pusher.handler.postDelayed(new ReconnectTask(this), this.pusher.reconnectDelaySec * 1000);
        } else {
            try {
                this.pusher.publisher.stopStreaming();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.pusher.liveStatus != null) {
                this.pusher.liveStatus.onConnectFailed();
            }
        }
    }

    @Override
    public final void onWriteError(int status) {
        if (status == 9) {
            LogUtil.log("onWriteError");
            // Concurrent write errors pass this check one at a time. Once reconnect() has set
            // reconnecting, later errors start no other retry.
            synchronized (this) {
                if (this.pusher.started && !this.pusher.reconnecting) {
                    LogUtil.log("reconnect");
                    this.pusher.reconnect();
                }
            }
        }
    }

    @Override
    public final void onCloseConnectionResult(int event) {
        // Closes caused by the disconnect inside reconnect() are not reported, because
        // reconnecting is set for a retry.
        if (!this.pusher.reconnecting && this.pusher.liveStatus != null) {
            if (event == 0) {
                this.pusher.liveStatus.onDisconnected();
            } else {
                this.pusher.liveStatus.onDisconnectFailed();
            }
        }
    }

}
