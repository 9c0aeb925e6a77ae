/*
 * Response body: status code, message, and the service rate as text.
 */
package com.zalrerex.lecture.model.gson;

public class ServiceRateGson {
    public int code;
    public String msg;
    public String serviceRate;
}
