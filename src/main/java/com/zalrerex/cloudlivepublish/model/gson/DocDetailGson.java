/*
 * Gson target for a document-detail response: code, msg and one data object, matched to JSON keys
 * by field name.
 */
package com.zalrerex.cloudlivepublish.model.gson;

import com.google.gson.Gson;
import com.zalrerex.cloudlivepublish.model.bean.DocDetailBean;

public class DocDetailGson{
    public int code;
    public DocDetailBean data;
    public String msg;

    public static DocDetailGson objectFromData(String str) {
        return new Gson().fromJson(str, DocDetailGson.class);
    }
}
