package com.zalrerex.lecture.model;

/**
 * EventBus事件：有新的聊天消息
 */
public class NewChatMessageEvent {
}
