/*
 * Response body carrying only a status code and message.
 */
package com.zalrerex.lecture.model.gson;

public class NormalRespondGson {
    public int code;
    public String msg;
}
