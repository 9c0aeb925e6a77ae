package com.zalrerex.cloudlivepublish.view.shape;

import android.graphics.Canvas;

/**
 * 图形基类
 *
 */

public interface ShapeElement {
    /**
     * 获取图形类型
     * @return 图形类型编号
     */
    int getType();

    /**
     * 渲染图形
     * @param canvas 渲染区画布
     */
    void draw(Canvas canvas);
}
