/*
 * Gson model of one document, with a name, id, thumbnail, url and a list of picture groups parsed
 * as PicturesBean.
 */
package com.zalrerex.cloudlivepublish.model.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Describe 文档
 */
public class DocDetailBean {
    public String name;
    public String id;
    public String thumbnail;
    public String url;
    /**
     * Gson fills each element as a PicturesBean; absent in JSON, the list stays null.
     */
    public List<PicturesBean> pictures;

    public static DocDetailBean objectFromData(String str) {
        return new Gson().fromJson(str, DocDetailBean.class);
    }
}
