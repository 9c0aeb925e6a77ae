/*
 * Holds a document as lists for display: thumbnail URL strings, a list of DocumentPageBean pages,
 * and the document's position. The constructor and setters store the caller's lists as they are,
 * and the getters return those same objects.
 */
package com.zalrerex.cloudlivepublish.model.bean;

import java.util.ArrayList;

/**
 * Describe 从云端得到的文档图片bean
 */
public class DocumentInfoBean {
    /**
     * Thumbnail and page lists are separate; nothing here keeps their sizes equal.
     */
    private ArrayList<String> thumbUrlList;
    private ArrayList<DocumentPageBean> bigImageList;
    private int position;//文档position

    /**
     * Lists are kept by reference, so later changes made by the caller to either list show through
     * the getters.
     */
    public DocumentInfoBean(ArrayList<String> thumbUrlList, ArrayList<DocumentPageBean> bigImageList, int position) {
        this.thumbUrlList = thumbUrlList;
        this.bigImageList = bigImageList;
        this.position = position;
    }

    /**
     * Returns the stored list itself, so changes by the caller change this bean's contents.
     */
    public ArrayList<DocumentPageBean> getBigImageList() {
        return bigImageList;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<String> getThumbUrlList() {
        return thumbUrlList;
    }

    public void setBigImageList(ArrayList<DocumentPageBean> bigImageList) {
        this.bigImageList = bigImageList;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setThumbUrlList(ArrayList<String> thumbUrlList) {
        this.thumbUrlList = thumbUrlList;
    }
}
