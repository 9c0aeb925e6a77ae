/*
 * Singleton that holds login state. Password and token logins go to LoginModel with callbacks that
 * store the returned user in DataRepository and save it as JSON in the "sp_userbean" preferences.
 * restoreSession reloads the feature flags and that user at startup. logout stops the heartbeat
 * and clears both the in-memory user and the saved session.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalrerex.cloudlivepublish.contract.UserContract;
import com.zalrerex.cloudlivepublish.logging.PrefsUtils;
import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.cloudlivepublish.model.LoginModel;
import com.zalrerex.cloudlivepublish.model.bean.UserBean;

/**
 * 用户管理
 */
public class UserManager {
    /**
     * Created lazily in getInstance under a lock on the class, and cleared by release.
     */
    private static UserManager instance;
    private LoginModel loginModel = new LoginModel();

    /**
     * Shared with the login callbacks, which write the user under USER_BEAN_KEY in this
     * preferences file.
     */
    static String SP_USER_KEY = "sp_userbean";
    static String USER_BEAN_KEY = "userBean";

    private UserManager() {
    }

    public static UserManager getInstance() {
        if(instance == null) { //懒汉
            synchronized (UserManager.class) { //锁
                if(instance == null) { //防止 线程一，线程二进入后，出现重复实例
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * 退出登录
     */
    public void logout(@NonNull Context context) {
        //关闭心跳
        HeartbeatManager.getInstance().stopHeartbeat();

        //删除会话缓存
        DataRepository.userBean = null;
        SharedPreferences preferences = context.getSharedPreferences(SP_USER_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // clear removes every key in the user preferences file; the feature flags are stored in
        // "sp_huantuo" and are kept.
        editor.clear();
        editor.commit();
    }

    /**
     * token 登录
     */
    public void loginWithToken(@NonNull Context context, String token, UserContract.UserCallback callback) {
        loginModel.login(token,
                new TokenLoginCallback(this, context, callback));
    }

    /**
     * 用户名密码登录
     */
    public void loginWithPassword(@NonNull Context context, String username, String password, UserContract.UserCallback callback) {
        loginModel.login(username, password,
                new PasswordLoginCallback(this, context, callback));
    }


    /**
     * 取消登录
     */
    public void cancelLogin() {
        loginModel.cancel();
    }

    /**
     * 恢复上次的登录会话
     */
    public boolean restoreSession(@NonNull Context context) {
        // Each flag defaults to true when it was never saved; the keys match the ones AppSettings
        // writes.
        DataRepository.isOpenDraw = PrefsUtils.getBoolean(context, "sp_huantuo", "sp_isOpenDraw", true);
        DataRepository.isSkinBlur = PrefsUtils.getBoolean(context, "sp_huantuo", "sp_isOpenSkinBlur", true);
        DataRepository.isUploadAuto = PrefsUtils.getBoolean(context, "sp_huantuo", "sp_isUploadAuto", true);

        UserBean userBean = getUserBean();
        // A user already in memory takes priority, and the preferences are read only when none is
        // set.
        if (userBean == null) {
            SharedPreferences preferences = context.getSharedPreferences(SP_USER_KEY, Context.MODE_PRIVATE);
            String userJson = preferences.getString(USER_BEAN_KEY, "");
            if (!TextUtils.isEmpty(userJson)) {
                // A non-empty stored JSON is parsed, and the return value below depends on what
                // UserBean.objectFromData returns.
                userBean = UserBean.objectFromData(userJson);
                DataRepository.userBean = userBean;
            } else {
                userBean = null;
            }
        }

        // True when a user was already in memory or was loaded from preferences.
        return userBean != null;
    }


    public UserBean getUserBean() {
        return DataRepository.userBean;
    }

    public void release() {
        loginModel = null;
        // After this, getInstance creates a new manager with a fresh LoginModel.
        instance = null;
    }
}
