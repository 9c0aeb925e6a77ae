package com.zalrerex.lecture.model2;

/**
 * EventBus事件：提示文字
 */
public class StringHolder {
    public final String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
