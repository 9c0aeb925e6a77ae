/*
 * Immutable event carrying one int count in its public value field.
 */
package com.zalrerex.lecture.model;

/**
 * EventBus事件：新的问答数量
 */
public class NewQuestionEvent {
    public final int value;

    public NewQuestionEvent(int value) {
        this.value = value;
    }
}
