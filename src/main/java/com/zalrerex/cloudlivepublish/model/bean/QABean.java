/*
 * Gson model of one question, with sender, content, time and counters. Replies are attached
 * locally through addReplyBean, not read from a JSON key.
 */
package com.zalrerex.cloudlivepublish.model.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Describe 数据源
 */
public class QABean {
    public int qid;
    public long time;
    public String uid;
    public String avatar;
    public String role;
    public int xid;
    /**
     * Plain int, 0 unless set; the class does not read it.
     */
    public int localInsert;//本地插入，不是服务器返回的
    public String nickname;
    public String content;
    public int sn;

    /**
     * Starts as an empty list because Gson builds this class through its implicit no-arg
     * constructor, so getReplyList is not null for JSON lacking this key.
     */
    private ArrayList<ReplyBean> replyList = new ArrayList<>();

    public static QABean objectFromData(String str) {

        return new Gson().fromJson(str, QABean.class);
    }

    /**
     * Appends with no duplicate or qid check; adding the same reply twice lists it twice.
     */
    public void addReplyBean(ReplyBean bean) {
        replyList.add(bean);
    }

    public ArrayList<ReplyBean> getReplyList() {
        return replyList;
    }
}
