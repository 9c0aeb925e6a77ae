/*
 * Response body: status code, message, and income info under data.
 */
package com.zalrerex.lecture.model.gson;

import com.zalrerex.lecture.model.bean.IncomeInfo;

public class InComeDetailGson {
    public int code;
    public String msg;
    public IncomeInfo data;
}
