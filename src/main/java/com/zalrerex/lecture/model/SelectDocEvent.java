package com.zalrerex.lecture.model;

/**
 * EventBus事件：去选择文档
 */
public class SelectDocEvent {
}
