package com.zalrerex.lecture.model2;

import java.util.List;

/**
 * EventBus事件：选中的本地图片路径
 */
public class StringListHolder {
    public final List<String> value;

    public StringListHolder(List<String> value) {
        this.value = value;
    }
}
