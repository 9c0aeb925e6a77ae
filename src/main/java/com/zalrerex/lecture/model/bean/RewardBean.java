/*
 * Reward fields, including an integer money amount, parsed from a JSON string with Gson by
 * objectFromData.
 */
package com.zalrerex.lecture.model.bean;

import com.google.gson.Gson;

public class RewardBean {

    public int t;
    public String uniqid;
    public int money;
    public String nickname;
    public String type;

    public static RewardBean objectFromData(String str) {

        return new Gson().fromJson(str, RewardBean.class);
    }


}
