package com.zalrerex.lecture.model2;

/**
 * EventBus事件：点击白板
 */
public class EnabledHolder {
    public final boolean value;

    public EnabledHolder(boolean value) {
        this.value = value;
    }
}
