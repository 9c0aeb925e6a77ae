/*
 * Keeps two private SharedPreferences files. One stores the logged-in User as Gson JSON under a
 * single key, and the other stores the last login phone. Every write uses commit, which writes to
 * disk before returning. Reads fall back to null or an empty string when nothing is stored.
 */
package com.zalrerex.lecture.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalrerex.lecture.model.bean.User;

public class SharedPreferenceManager {
    /**
     * clearLocalUserInfo empties this whole file, so any other key stored here is removed along
     * with the user.
     */
    private static String userSpName = "lecture_user";
    private static String userKey = "user";

    /**
     * The login phone lives in this separate file, so clearLocalUserInfo leaves it in place.
     */
    public static String APP_SP = "lecture_sp";
    private static String phoneKey = "phone";

    public static User loadLocalUserInfo(@NonNull Context context) {
        SharedPreferences settings = context.getSharedPreferences(userSpName, Context.MODE_PRIVATE);
        String userJson = settings.getString(userKey, "");
        // A missing key yields "". Both that and a stored empty string return null without
        // parsing.
        if (!TextUtils.isEmpty(userJson)) {
            return User.objectFromData(userJson);
        }
        return null;
    }

    public static void saveUserInfoToLocal(@NonNull Context context, User u) {
        SharedPreferences sp = context.getSharedPreferences(userSpName, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putString(userKey, new Gson().toJson(u));
        spEditor.commit();
    }

    public static void clearLocalUserInfo(@NonNull Context context) {
        SharedPreferences sp = context.getSharedPreferences(userSpName, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.clear();
        spEditor.commit();
    }

    /**
     * 保存最近一次登录的手机号码
     */
    public static void saveLoginPhone(@NonNull Context context, String phone) {
        SharedPreferences sp = context.getSharedPreferences(APP_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putString(phoneKey, phone);
        spEditor.commit();
    }

    /**
     * 读取最近一次登录的手机号码
     */
    public static String loadLoginPhone(@NonNull Context context) {
        SharedPreferences sp = context.getSharedPreferences(APP_SP, Context.MODE_PRIVATE);
        return sp.getString(phoneKey, "");
    }
}
