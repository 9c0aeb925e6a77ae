/*
 * One income entry with title, numeric type, price, student and time. objectFromData builds it
 * from a JSON string with Gson, and it is Serializable with a fixed serialVersionUID.
 */
package com.zalrerex.lecture.model.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class IncomeItem implements Serializable {
    private static final long serialVersionUID = -2659704779067230290L;

    public String title;
    public int type;
    public String price;
    public String student;
    public String time;

    public static IncomeItem objectFromData(String str) {

        return new Gson().fromJson(str, IncomeItem.class);
    }


}
