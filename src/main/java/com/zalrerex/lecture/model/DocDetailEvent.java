/*
 * Event carrying one DocDetailBean in a final field set by the constructor; subscribers must
 * handle a null value.
 */
package com.zalrerex.lecture.model;

import com.zalrerex.cloudlivepublish.model.bean.DocDetailBean;

/**
 * EventBus事件：选中的文档详情，加载失败时为空
 */
public class DocDetailEvent {
    public final DocDetailBean value;

    public DocDetailEvent(DocDetailBean value) {
        this.value = value;
    }
}
