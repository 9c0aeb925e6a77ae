/*
 * Listens on the shared SocketManager for the "third:reward" event, turns each event argument into
 * a RewardBean and gives the list to a weakly held RewardListener. The subscription starts in the
 * constructor and lasts until release, which removes the listener and drops the view and socket
 * references.
 */
package com.zalrerex.lecture.presenter;

import com.google.gson.Gson;
import com.zalrerex.cloudlivepublish.presenter.SocketManager;
import com.zalrerex.lecture.callback.RewardCallbacks;
import com.zalrerex.lecture.callback.RewardCallbacks.RewardListener;
import com.zalrerex.lecture.model.bean.RewardBean;

import io.socket.emitter.Emitter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RewardPresenter implements RewardCallbacks.RewardSubscription {
    public static final String REWARD_EVENT = "third:reward";

    /**
     * Kept in a field so the same instance given to addListener can later be given to
     * removeListener.
     */
    final Emitter.Listener rewardListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            onRewardReceived(args);
        }
    };

    private SocketManager socket;
    private WeakReference<RewardListener> viewRef;

    public RewardPresenter(RewardListener view) {
        this.socket = SocketManager.getInstance();
        viewRef = new WeakReference<>(view);
        subscribe();
    }

    private void subscribe() {
        this.socket.addListener(REWARD_EVENT, rewardListener);
    }

    private void unsubscribe() {
        this.socket.removeListener(REWARD_EVENT, rewardListener);
    }

    private void onRewardReceived(Object... args) {
        // An event with no arguments produces no callback.
        if (args == null || args.length < 1) return;
        Gson gson = new Gson();
        List<RewardBean> rewardBeanList = new ArrayList<>();
        // Each argument is parsed from its toString text; for example, an event with two JSON
        // objects gives a two-element list in argument order.
        for (Object o : args) {
            RewardBean rewardBean = RewardBean.objectFromData(o.toString());
            rewardBeanList.add(rewardBean);
        }
        // The field is read once, so release setting it to null cannot fall between the null check
        // and get().
        WeakReference<RewardListener> ref = viewRef;
        RewardListener view = ref == null ? null : ref.get();
        if (view != null) view.onLoaded(rewardBeanList);
    }

    @Override
    public void release() {
        // Unsubscribes first so no further events arrive once the references are cleared.
        unsubscribe();
        viewRef.clear();
        viewRef = null;
        socket = null;
    }
}
