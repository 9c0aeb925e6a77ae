/*
 * Immutable event with a single boolean set when it is constructed.
 */
package com.zalrerex.lecture.model;

/**
 * EventBus事件：点击白板
 */
public class WhiteBoardClickEvent {
    public final boolean value;

    public WhiteBoardClickEvent(boolean value) {
        this.value = value;
    }
}
