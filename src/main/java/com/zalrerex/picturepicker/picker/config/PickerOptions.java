/*
 * Mutable picker settings; loaders read minSize, and SelectionManager reads maxCount as its limit.
 */
package com.zalrerex.picturepicker.picker.config;

public class PickerOptions {
    // 最大选择数
    public int maxCount = 3;
    // 最小图片大小（B）， 默认0
    public int minSize = 0;
    public boolean showCamera = false;
    public boolean cropEnabled = false;
}
