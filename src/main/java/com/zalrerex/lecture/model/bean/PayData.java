/*
 * One payment line; StudentModel.getStudentPayDetail delivers a list of these.
 */
package com.zalrerex.lecture.model.bean;

public class PayData {
    public String title;
    public String price;
    public String productType;
}
