/*
 * Describes one image album (a MediaStore bucket) with its bucket id, a media id, its display name
 * and a picture count. It can be built from a cursor row and passed through a Parcel, for example
 * inside the Bundle that PictureLoader uses. The bucket id ALL_ID marks the virtual album of all
 * images.
 */
package com.zalrerex.picturepicker.picker.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

public class Album implements Parcelable {
    /**
     * This is "-1". ImageCursorLoader and PictureLoader compare bucket ids against it to load
     * images from every album instead of one bucket.
     */
    public static final String ALL_ID = String.valueOf(-1);
    public static final String ALL_NAME = "All";

    public static final Parcelable.Creator<Album> CREATOR = new Creator<Album>() {
        @Nullable
        @Override
        public Album createFromParcel(Parcel source) {
            // Fields are read in the same order writeToParcel writes them: string, long, string,
            // int. Changing one side alone corrupts the album.
            return new Album(source.readString(), source.readLong(), source.readString(), source.readInt());
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    private String bucketId;
    private long mediaId;
    private String displayName;
    private int pictureCount;

    public Album(String bucketId, long mediaId, String displayname, int pictureCount) {
        this.bucketId = bucketId;
        this.mediaId = mediaId;
        this.displayName = displayname;
        this.pictureCount = pictureCount;
    }

    /**
     * Three columns are found by name, but pictureCount is read from column index 3 by position,
     * so the album cursor must put that count fourth.
     */
    public static Album fromCursor(Cursor cursor) {
        return new Album(
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                cursor.getInt(3)
        );

    }

    public String getBucketId() {
        return bucketId;
    }

    public long getMediaId() {
        return mediaId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bucketId);
        dest.writeLong(this.mediaId);
        dest.writeString(this.displayName);
        dest.writeInt(this.pictureCount);
    }
}
