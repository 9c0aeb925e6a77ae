package com.zalrerex.cloudlivepublish.model.gson;

import com.google.gson.Gson;
import com.zalrerex.cloudlivepublish.model.bean.UserBean;

public class UserGson {
    public int code;
    public UserBean data;
    public String msg;

    /**
     * Returns null for null input. A missing data object leaves data null.
     */
    public static UserGson objectFromData(String str) {
        return new Gson().fromJson(str, UserGson.class);
    }

}
