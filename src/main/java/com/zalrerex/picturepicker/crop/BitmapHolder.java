/*
 * Owns one bitmap for cropping. recycle frees it and nulls the reference, so later getBitmap calls
 * return null and repeat recycles do nothing.
 */
package com.zalrerex.picturepicker.crop;

import android.graphics.Bitmap;

/**
 * 待裁剪的图片
 */
public class BitmapHolder {
    private Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
