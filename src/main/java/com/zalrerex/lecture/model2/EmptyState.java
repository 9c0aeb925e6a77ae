package com.zalrerex.lecture.model2;

/**
 * EventBus事件：有新的聊天消息
 */
public class EmptyState {
}
