/*
 * Watches the socket for member total events and forwards each count to the callback set with
 * setMemberCountCallback. It subscribes in the constructor and unsubscribes in stop, which also
 * drops the socket reference.
 */
package com.zalrerex.cloudlivepublish.presenter;

import io.socket.emitter.Emitter;
import com.zalrerex.cloudlivepublish.contract.MemberCountContract;

public class MemberTotalWatcher implements MemberCountContract.MemberCountPresenter {
    MemberCountContract.MemberCountCallback countListener;
    private SocketManager socket;

    static {
        MemberTotalWatcher.class.getName();
    }

    public MemberTotalWatcher() {
        socket = SocketManager.getInstance();
        socket.addListener("member:total", memberTotalListener);
    }

    @Override
    public void stop() {
        socket.removeListener("member:total", memberTotalListener);
        socket = null;
    }

    @Override
    public void setMemberCountCallback(MemberCountContract.MemberCountCallback callback) {
        this.countListener = callback;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private Emitter.Listener memberTotalListener = new MemberTotalListener(this);
}
