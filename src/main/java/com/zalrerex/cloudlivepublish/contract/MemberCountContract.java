/*
 * Declares a presenter that pushes online member totals to a callback until stop is called.
 */
package com.zalrerex.cloudlivepublish.contract;

/**
 * 在线人数契约
 */
public interface MemberCountContract {
    interface MemberCountPresenter {
        void stop();

        void setMemberCountCallback(MemberCountContract.MemberCountCallback callback);
    }

    interface MemberCountCallback {
        void onMemberCountChanged(int total);
    }
}
