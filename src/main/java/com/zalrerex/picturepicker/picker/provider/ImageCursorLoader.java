/*
 * Builds CursorLoaders that query external image storage for JPEG and PNG files, returning id,
 * display name and data path, newest id first. createForAll filters by size only. createForAlbum
 * also filters by bucket id, unless the id is Album.ALL_ID, in which case it delegates to
 * createForAll.
 */
package com.zalrerex.picturepicker.picker.provider;

import android.content.Context;
import android.content.CursorLoader;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalrerex.picturepicker.picker.model.Album;

/**
 * 图片列表加载器
 */
public class ImageCursorLoader extends CursorLoader {

    /**
     * Sorting by descending _ID puts the most recently inserted images first.
     */
    private static final String SORT_ORDER = MediaStore.Images.Media._ID + " DESC";

    /**
     * This keeps images larger than the minimum size or with no recorded size, of either MIME
     * type. The placeholders bind in order: size, then the two types. An example: minSize 0 binds
     * {"0", "image/jpeg", "image/png"}.
     */
    private static final String IMAGE_SELECTION = "(" + MediaStore.Images.Media.SIZE + " > ? or " + MediaStore.Images.Media.SIZE + " is null) and "
            + "(" + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?)";

    /**
     * This is the same filter with the bucket id added as the first placeholder, so the selection
     * arguments must start with the bucket id.
     */
    private static final String BUCKET_IMAGE_SELECTION = MediaStore.Images.Media.BUCKET_ID + " = ? and "
            + "(" + MediaStore.Images.Media.SIZE + " > ? or " + MediaStore.Images.Media.SIZE + " is null) and "
            + "(" + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?)";

    /**
     * These are the only columns the returned cursors contain, so row readers can rely only on
     * them.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
    };


    public ImageCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    public static CursorLoader createForAll(Context context, int minSize) {
        return new ImageCursorLoader(
                context,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                IMAGE_SELECTION,
                new String[]{String.valueOf(minSize), "image/jpeg", "image/png"},
                SORT_ORDER);
    }

    public static CursorLoader createForAlbum(Context context, String bucketId, int minSize) {
        // The ALL_ID bucket is not a real bucket, so querying it by bucket id would match nothing;
        // it is redirected to the all-images query instead.
        return Album.ALL_ID.equals(bucketId)
                ? createForAll(context, minSize)
                : new ImageCursorLoader(
                context,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                BUCKET_IMAGE_SELECTION,
                new String[]{bucketId, String.valueOf(minSize), "image/jpeg", "image/png"},
                SORT_ORDER);
    }
}
