/*
 * Gson model of a group of document pictures: a title, a page string, and lists of image and
 * thumbnail URLs.
 */
package com.zalrerex.cloudlivepublish.model.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Describe 文档图片信息
 */
public class PicturesBean {
    public String title;
    /**
     * Page comes in as a string, so any numeric ordering must be parsed by the caller.
     */
    public String page;
    public ArrayList<String> urls;//文档图片
    public ArrayList<String> thumbnailUrls; //文档缩略图

    public static PicturesBean objectFromData(String str) {
        return new Gson().fromJson(str, PicturesBean.class);
    }

}
