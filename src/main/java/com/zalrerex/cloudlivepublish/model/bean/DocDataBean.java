/*
 * Plain document summary: name, id and a thumbnail string, with no JSON helper.
 */
package com.zalrerex.cloudlivepublish.model.bean;

/**
 * Describe 文档
 */
public class DocDataBean {
    public String name;
    public String id;
    public String thumbnail;

    public DocDataBean() {
    }
}
