/*
 * Response body: status code, message, and a token field at top level.
 */
package com.zalrerex.lecture.model.gson;

public class GetCsrtGson {
    public int code;
    public String msg;
    public String token;
}
