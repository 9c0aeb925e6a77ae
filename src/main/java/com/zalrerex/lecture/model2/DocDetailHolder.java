package com.zalrerex.lecture.model2;

import com.zalrerex.cloudlivepublish.model.bean.DocDetailBean;

/**
 * EventBus事件：选中的文档详情，加载失败时为空
 */
public class DocDetailHolder {
    public final DocDetailBean value;

    public DocDetailHolder(DocDetailBean value) {
        this.value = value;
    }
}
