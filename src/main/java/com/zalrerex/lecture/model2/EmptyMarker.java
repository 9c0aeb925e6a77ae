package com.zalrerex.lecture.model2;

/**
 * EventBus事件：去选择文档
 */
public class EmptyMarker {
}
