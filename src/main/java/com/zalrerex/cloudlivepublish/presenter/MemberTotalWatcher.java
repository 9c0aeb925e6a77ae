package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.contract.VoteContract;

import io.socket.emitter.Emitter;

public class MemberTotalWatcher implements VoteContract.VotePresenter {
    VoteContract.VoteCallback countListener;
    private SocketManager socket;

    static {
        MemberTotalWatcher.class.getName();
    }

    public MemberTotalWatcher() {
        socket = SocketManager.getInstance();
        socket.addListener("member:total", memberTotalListener);
    }

    @Override
    public void startVote() {
        socket.removeListener("member:total", memberTotalListener);
        socket = null;
    }

    @Override
    public void setVoteCallback(VoteContract.VoteCallback callback) {
        this.countListener = callback;
    }

    private Emitter.Listener memberTotalListener = new MemberTotalListener(this);
}
