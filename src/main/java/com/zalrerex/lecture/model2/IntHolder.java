package com.zalrerex.lecture.model2;

/**
 * EventBus事件：新的问答数量
 */
public class IntHolder {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
