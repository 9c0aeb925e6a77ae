package com.zalrerex.cloudlivepublish.contract;

/**
 * 在线人数契约
 */
public interface VoteContract {
    interface VotePresenter {
        void startVote();

        void setVoteCallback(VoteCallback callback);
    }

    interface VoteCallback {
        void onVoteProgress(int total);
    }
}
