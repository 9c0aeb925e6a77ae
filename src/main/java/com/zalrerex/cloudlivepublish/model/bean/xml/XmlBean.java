/*
 * Static, process-wide holders for one root bean, a video bean list and a camera string list.
 */
package com.zalrerex.cloudlivepublish.model.bean.xml;

import java.util.ArrayList;

public class XmlBean {
    public static XmlRootBean root = new XmlRootBean();
    public static ArrayList<XmlVideoBean> videos = new ArrayList<>();
    public static ArrayList<String> cameras = new ArrayList<>();
}
