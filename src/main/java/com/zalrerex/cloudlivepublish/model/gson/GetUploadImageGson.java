/*
 * Upload-image response shape: a code plus a nested upload URL and document list, with no parsing
 * method of its own.
 */
package com.zalrerex.cloudlivepublish.model.gson;

import com.zalrerex.cloudlivepublish.model.bean.UploadImageDataBean;

import java.util.ArrayList;

public class GetUploadImageGson {
    public int code;
    public UploadImageData data;

    public class UploadImageData {
        public String uploadUrl;
       public ArrayList<UploadImageDataBean> documents;

    }
}
