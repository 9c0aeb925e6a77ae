package com.zalrerex.cloudlivepublish.presenter;

import android.graphics.Bitmap;

class BitmapCache extends android.support.v4.l.j {

    BitmapCache(DocumentManager documentManager, int size) {
        super(size);
    }

    @Override
    protected int b(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;

        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
