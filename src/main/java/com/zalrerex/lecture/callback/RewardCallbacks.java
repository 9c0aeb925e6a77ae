/*
 * A subscription that can be released, and a listener that receives lists of RewardBean.
 */
package com.zalrerex.lecture.callback;

import com.zalrerex.lecture.model.bean.RewardBean;

import java.util.List;

/**
 * 直播打赏
 */
public interface RewardCallbacks {
    interface RewardSubscription {
        void release();
    }

    interface RewardListener {
        void onLoaded(List<RewardBean> rewards);
    }
}
