/*
 * Stores the reference to the path list it is given, not a copy, so later changes to that list are
 * visible here.
 */
package com.zalrerex.lecture.model;

import java.util.List;

/**
 * EventBus事件：选中的本地图片路径
 */
public class PicturesSelectedEvent {
    public final List<String> value;

    public PicturesSelectedEvent(List<String> value) {
        this.value = value;
    }
}
