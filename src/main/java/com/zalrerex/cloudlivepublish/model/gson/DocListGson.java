/*
 * Gson target for a document-list response; objectFromData builds a fresh Gson per call and fills
 * code, msg and the data list.
 */
package com.zalrerex.cloudlivepublish.model.gson;

import com.google.gson.Gson;
import com.zalrerex.cloudlivepublish.model.bean.DocDataBean;

import java.util.List;

public class DocListGson {
    public int code;
    public String msg;
    public List<DocDataBean> data;

    public static DocListGson objectFromData(String str) {
        return new Gson().fromJson(str, DocListGson.class);
    }

}
