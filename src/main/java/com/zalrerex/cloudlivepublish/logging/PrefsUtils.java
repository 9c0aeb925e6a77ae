/*
 * Reads and writes booleans in a named, app-private SharedPreferences file.
 */
package com.zalrerex.cloudlivepublish.logging;

import android.content.Context;

/**
 * SharedPreferences 工具
 */
public class PrefsUtils {

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        // commit writes synchronously on the calling thread, so the value is stored by the time
        // this returns.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
