/*
 * Plain holder for one device picture: an int id and its url.
 */
package com.zalrerex.cloudlivepublish.model.bean;

public class DevicePicturesBean {
    public int id;

    public DevicePicturesBean() {
    }

    public String url;
}
