/*
 * Upload-image response with a code and one data bean, and no parse method.
 */
package com.zalrerex.cloudlivepublish.model.gson;

import com.zalrerex.cloudlivepublish.model.bean.UploadImageDataBean;

public class UploadImageDataGson {
    public int code;
    public UploadImageDataBean data;

}
