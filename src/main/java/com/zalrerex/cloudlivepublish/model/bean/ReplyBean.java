package com.zalrerex.cloudlivepublish.model.bean;

import com.a.a.f_2;

/**
 * Describe 数据源
 */
public class ReplyBean {
    public String avatar;
    public String role;
    public int replyId;
    public int qid;
    public String nickname;
    public long time;
    public int xid;
    public String content;


    public static ReplyBean objectFromData(String str) {
        return new f_2().a(str, ReplyBean.class);
    }


}
