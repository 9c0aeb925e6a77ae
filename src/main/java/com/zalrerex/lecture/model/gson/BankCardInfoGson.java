/*
 * Response body: status code, message, and bank card info under data.
 */
package com.zalrerex.lecture.model.gson;

import com.zalrerex.lecture.model.bean.BankCardInfo;

public class BankCardInfoGson {
    public int code;
    public String msg;
    public BankCardInfo data;
}
