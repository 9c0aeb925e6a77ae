/*
 * Declares the callback that receives a loaded user or an error code and message.
 */
package com.zalrerex.cloudlivepublish.contract;

import com.zalrerex.cloudlivepublish.model.bean.UserBean;

/**
 * 用户模块契约
 */
public interface UserContract {
    interface UserCallback {
        void onUserLoaded(UserBean user);

        void onUserError(int code, String msg);
    }
}
