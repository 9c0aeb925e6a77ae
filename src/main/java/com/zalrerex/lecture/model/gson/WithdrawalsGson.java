/*
 * Response body: status code, message, and a poundage value under data.
 */
package com.zalrerex.lecture.model.gson;

public class WithdrawalsGson {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String poundage;
    }
}
