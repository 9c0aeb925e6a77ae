/*
 * Completes a token login. On failure it passes the code and message to the caller. On success it
 * sets the shared DataRepository user, saves it as Gson JSON under UserManager's preference keys
 * so restoreSession can reload it, and then reports the user.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.zalrerex.cloudlivepublish.contract.UserContract;
import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.cloudlivepublish.model.LoginModel;
import com.zalrerex.cloudlivepublish.model.bean.UserBean;

/**
 * token登录回调
 */
class TokenLoginCallback implements LoginModel.LoginCallback {
    private UserManager userManager;
    private UserContract.UserCallback callback;
    private Context context;

    TokenLoginCallback(UserManager userManager, Context context, UserContract.UserCallback callback) {
        this.userManager = userManager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void loginFail(int code, String msg) {
        // With a null callback the failure is dropped silently.
        if (callback != null) {
            callback.onUserError(code, msg);
        }
    }

    @Override
    public void loginSuccess(UserBean bean) {
        // The shared field is set before saving, so the JSON written below is exactly this bean.
        DataRepository.userBean = bean;
        //更新用户会话
        SharedPreferences preferences = context.getSharedPreferences(UserManager.SP_USER_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String json = new Gson().toJson(DataRepository.userBean);
        editor.putString(UserManager.USER_BEAN_KEY, json);
        // commit writes synchronously, so the saved session is on disk before onUserLoaded runs.
        editor.commit();
        if (callback != null) {
            callback.onUserLoaded(bean);
        }
    }

}
