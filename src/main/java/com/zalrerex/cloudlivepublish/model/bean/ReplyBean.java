/*
 * Gson model of one reply: replyId, the qid of its question, sender details, content and time.
 */
package com.zalrerex.cloudlivepublish.model.bean;

import com.google.gson.Gson;

/**
 * Describe 数据源
 */
public class ReplyBean {
    public String avatar;
    public String role;
    public int replyId;
    /**
     * Same name as QABean.qid; a caller can match replies to questions through it before calling
     * QABean.addReplyBean.
     */
    public int qid;
    public String nickname;
    public long time;
    public int xid;
    public String content;


    public static ReplyBean objectFromData(String str) {
        return new Gson().fromJson(str, ReplyBean.class);
    }


}
