package com.zalrerex.lecture.model;

/**
 * EventBus事件：直播画面的显示状态变化，聊天列表据此切换
 */
public class VideoLayoutChangeEvent {
}
