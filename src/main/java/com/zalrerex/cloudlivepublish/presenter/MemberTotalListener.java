/*
 * Socket listener for the member total event: it drops calls whose first argument is missing or
 * not an Integer and hands the count to the UI thread through MemberTotalNotifyTask.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.logging.DisplayUtils;

import io.socket.emitter.Emitter;

class MemberTotalListener implements Emitter.Listener {
    private MemberTotalWatcher owner;

    MemberTotalListener(MemberTotalWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object... objects) {
        if (objects == null || objects.length <= 0 || !(objects[0] instanceof Integer)) {
            return;
        }
        int total = (int) objects[0];
        DisplayUtils.runOnUiThread(new MemberTotalNotifyTask(owner, total));
    }
}
