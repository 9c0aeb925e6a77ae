/*
 * Plain holder of public mutable fields with no behaviour of its own.
 */
package com.zalrerex.cloudlivepublish.model.bean.xml;

public class XmlCmdBean {
    public String c;
    public String x;
    public String hd;
    public int p;
    public int t;
    public int n;
    public String st;
}
