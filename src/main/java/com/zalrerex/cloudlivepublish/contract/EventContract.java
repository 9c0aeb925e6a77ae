/*
 * Declares a callback that receives progress as one integer value.
 */
package com.zalrerex.cloudlivepublish.contract;

/**
 * 事件契约
 */
public interface EventContract {
    interface EventCallback {
        void onProgress(int value);
    }
}
