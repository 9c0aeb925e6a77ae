/*
 * Bridges binding callbacks to the manager: on connect it stores the unwrapped service in the
 * manager's shared field, and on disconnect it nulls that field so the manager's forwarded calls
 * do nothing.
 */
package com.zalrerex.cloudlivepublish.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class PlaybackConnection implements ServiceConnection {
    private PlaybackServiceManager manager;

    PlaybackConnection(PlaybackServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        manager.service = ((PlaybackResService.PlaybackBinder)service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.service = null;
    }
}
