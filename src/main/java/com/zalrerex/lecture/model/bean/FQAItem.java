/*
 * One question and its answer, both held as plain strings.
 */
package com.zalrerex.lecture.model.bean;

public class FQAItem {
    public String question;
    public String answer;
}
