/*
 * One page of a document: an int pid, a name, and a list of image URL strings for that page, set
 * by the constructor or setters.
 */
package com.zalrerex.cloudlivepublish.model.bean;

import java.util.ArrayList;

/**
 * Describe : 文档页bean
 */
public class DocumentPageBean {

    private ArrayList<String> docUrlList;
    private int pid;
    private String name;

    /**
     * Parameter order is pid, list, name, unlike the field order; the list is stored by reference.
     */
    public DocumentPageBean(int pid, ArrayList<String> docUrlList, String name) {
        this.docUrlList = docUrlList;
        this.pid = pid;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    /**
     * The accessor pair uses the names getmDocUrlList and setmDocUrlList, so callers must use
     * those names.
     */
    public ArrayList<String> getmDocUrlList() {
        return docUrlList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setmDocUrlList(ArrayList<String> docUrlList) {
        this.docUrlList = docUrlList;
    }
}
