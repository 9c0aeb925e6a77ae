/*
 * Gson target for a response carrying only code and msg; any other JSON keys are ignored.
 */
package com.zalrerex.cloudlivepublish.model.gson;

import com.google.gson.Gson;

public class EnterCourseGson {
    public int code;
    public String msg;

    public static EnterCourseGson objectFromData(String str) {
        return new Gson().fromJson(str, EnterCourseGson.class);
    }
}
