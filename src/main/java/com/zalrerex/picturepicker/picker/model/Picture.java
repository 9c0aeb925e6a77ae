/*
 * Holds one MediaStore image row as id, display name and file path.
 */
package com.zalrerex.picturepicker.picker.model;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * 一张本地图片
 */
public class Picture {
    private final long id;
    private final String name;
    private final String path;

    public Picture(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    /**
     * Columns are looked up by name, so the cursor must carry _ID, DISPLAY_NAME and DATA;
     * getColumnIndex gives -1 when one is absent.
     */
    public static Picture fromCursor(Cursor cursor) {
        return new Picture(
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
    }

    public String getPath() {
        return path;
    }
}
