/*
 * Builds the album list from one MediaStore image query. The superclass query returns bucket id,
 * image id and bucket name for JPEG and PNG images, newest first. loadInBackground folds these
 * rows into one row per bucket with a cover id and a count, and puts an "all" row ahead of them in
 * a MatrixCursor.
 */
package com.zalrerex.picturepicker.picker.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import com.zalrerex.picturepicker.picker.model.Album;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 相册列表加载器：按 bucket 归组统计图片数，首行为"全部"
 * 列顺序：bucket_id, _id（封面图）, bucket_display_name, count
 */
public class AlbumCursorLoader extends CursorLoader {
    private static final String[] COLUMNS = {
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            "count"};
    /**
     * Keeps images larger than minSize bytes or with no recorded size, and only JPEG or PNG.
     */
    private static final String SELECTION = "(" + MediaStore.Images.Media.SIZE + " > ? or " + MediaStore.Images.Media.SIZE + " is null) and "
            + "(" + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?)";

    private AlbumCursorLoader(Context context, int minSize) {
        // loadInBackground reads this projection by position (0, 1, 2), so its order must match;
        // sorting by _ID DESC makes the first image seen in each bucket its newest, which becomes
        // the cover.
        super(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                SELECTION, new String[]{String.valueOf(minSize), "image/jpeg", "image/png"},
                MediaStore.Images.Media._ID + " DESC");
    }

    public static CursorLoader create(Context context, int minSize) {
        return new AlbumCursorLoader(context, minSize);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor images = super.loadInBackground();
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        if (images == null) {
            return albums;
        }
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        // Stays -1 when the query has no rows, giving an "all" row with cover -1 and count 0.
        long allCover = -1;
        while (images.moveToNext()) {
            String bucketId = images.getString(0);
            long id = images.getLong(1);
            if (allCover == -1) {
                allCover = id;
            }
            Object[] row = buckets.get(bucketId);
            if (row == null) {
                // Example: ids 9 (A), 8 (B), 7 (A) give the "all" row cover 9 count 3, then A
                // cover 9 count 2, then B cover 8 count 1.
                buckets.put(bucketId, new Object[]{bucketId, id, images.getString(2), 1});
            } else {
                row[3] = (Integer) row[3] + 1;
            }
        }
        // The LinkedHashMap keeps buckets in the order their newest image appeared.
        albums.addRow(new Object[]{Album.ALL_ID, allCover, Album.ALL_NAME, images.getCount()});
        for (Object[] row : buckets.values()) {
            albums.addRow(row);
        }
        // The rows are fully copied into the MatrixCursor, so the query cursor can be closed here.
        images.close();
        return albums;
    }
}
