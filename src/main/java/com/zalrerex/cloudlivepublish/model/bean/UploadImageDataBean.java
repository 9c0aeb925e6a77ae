/*
 * Plain result of an image upload: thumb, name, url, origin and md5 strings.
 */
package com.zalrerex.cloudlivepublish.model.bean;

/**
 * Describe ：图片上传Bean
 */
public class UploadImageDataBean {

    public String thumb;
    public String name;
    public String url;
    public String origin;
    public String md5;

    public UploadImageDataBean() {
    }
}
