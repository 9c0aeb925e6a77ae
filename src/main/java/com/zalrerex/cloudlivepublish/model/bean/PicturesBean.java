package com.zalrerex.cloudlivepublish.model.bean;

import com.a.a.f_2;

import java.util.ArrayList;

/**
 * Describe 文档图片信息
 */
public class PicturesBean {
    public String title;
    public String page;
    public ArrayList<String> urls;//文档图片
    public ArrayList<String> thumbnailUrls; //文档缩略图

    public static PicturesBean objectFromData(String str) {
        return new f_2().a(str, PicturesBean.class);
    }

}
