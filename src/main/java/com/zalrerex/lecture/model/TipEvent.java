/*
 * Immutable event carrying a single tip string in a final field.
 */
package com.zalrerex.lecture.model;

/**
 * EventBus事件：提示文字
 */
public class TipEvent {
    public final String value;

    public TipEvent(String value) {
        this.value = value;
    }
}
