/*
 * LRU bitmap cache whose capacity counts bytes, because each entry's size is its row bytes times
 * its height.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.support.v4.util.LruCache;
import android.graphics.Bitmap;

class BitmapCache extends LruCache<String, Bitmap> {

    BitmapCache(DocumentManager documentManager, int size) {
        super(size);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        Bitmap bitmap = value;

        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
