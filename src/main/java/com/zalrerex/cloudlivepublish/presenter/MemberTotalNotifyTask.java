/*
 * Runs on the UI thread with one member count and passes it to the watcher's callback, which is
 * read at run time so a callback removed after posting is skipped.
 */
package com.zalrerex.cloudlivepublish.presenter;

class MemberTotalNotifyTask implements Runnable {
    private int count;
    private MemberTotalWatcher owner;

    MemberTotalNotifyTask(MemberTotalWatcher owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public void run() {
        if (owner.countListener == null) {
            return;
        }
        owner.countListener.onMemberCountChanged(count);
    }
}
