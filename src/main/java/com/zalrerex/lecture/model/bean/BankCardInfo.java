/*
 * Card number, holder name and a float balance that stays 0 unless set.
 */
package com.zalrerex.lecture.model.bean;

public class BankCardInfo {
    public String bankcard;
    public String name;
    public float balance = 0;

}
