/*
 * Named group of device picture URLs with an int id, held in public fields.
 */
package com.zalrerex.cloudlivepublish.model.bean;

import java.util.List;

/**
 * Describe 直播设备图片列表Bean
 */
public class DevicePictureBucket {


    public String bucketName;
    public int id;
    public List<String> picList;


}
