package com.zalrerex.picturepicker.picker.loader;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zalrerex.picturepicker.picker.config.PickerOptions;
import com.zalrerex.picturepicker.picker.model.Album;
import com.zalrerex.picturepicker.picker.model.Picture;
import com.zalrerex.picturepicker.picker.provider.ImageCursorLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the device's JPEG and PNG images, either all of them or those of one album, and delivers
 * them as Picture objects to a PictureCallback. start and restart pack the optional Album into a
 * Bundle. onCreateLoader reads it back to choose between ImageCursorLoader.createForAll and
 * createForAlbum, filtering by options.minSize. Finished cursors are converted row by row and
 * passed to onPicturesLoaded, and a reset is passed to onPicturesReset. Both are skipped once the
 * weakly held activity is gone.
 */
public class PictureLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The Bundle key shared by start, restart and onCreateLoader for the chosen album.
     */
    private static final String ALBUM_ARG_KEY = "ARGS_ALBUM";

    /**
     * Must stay distinct from AlbumLoader's id 2 because both register with the same activity
     * LoaderManager.
     */
    private static final int PICTURE_LOADER_ID = 1;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        deliverResult(loader, data);
    }

    private LoaderManager loaderManager;
    private PictureCallback callback;
    private PickerOptions options;
    private WeakReference<Context> contextRef;


    public PictureLoader(@NonNull AppCompatActivity activity, @NonNull PickerOptions options) {
        this(activity, options, null);
    }

    public PictureLoader(@NonNull AppCompatActivity activity, @NonNull PickerOptions options, PictureCallback callback) {
        contextRef = new WeakReference<>(activity);
        loaderManager = activity.getLoaderManager();
        this.options = options;
        this.callback = callback;
    }

    /**
     * This removes the loader and closes its cursor, and the LoaderManager then calls
     * onLoaderReset, which fires onPicturesReset.
     */
    public void destroy() {
        loaderManager.destroyLoader(PICTURE_LOADER_ID);
    }

    public void restart() {
        // A null album leaves the Bundle empty, so onCreateLoader loads pictures from all albums.
        restart(null);
    }

    public void start(@Nullable Album album) {
        Bundle args = new Bundle();
        if (album != null) {
            args.putParcelable(ALBUM_ARG_KEY, album);
        }
        // If a loader with this id already exists, initLoader ignores these args and keeps the old
        // album; to switch albums, call restart(album).
        loaderManager.initLoader(PICTURE_LOADER_ID, args, this);
    }

    public void restart(@Nullable Album album) {
        Bundle args = new Bundle();
        if (album != null) {
            args.putParcelable(ALBUM_ARG_KEY, album);
        }
        loaderManager.restartLoader(PICTURE_LOADER_ID, args, this);
    }

    public void setCallback(PictureCallback callback) {
        this.callback = callback;
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = getContext();
        if (context == null) {
            return null;
        }

        // args is never null here because start and restart always pass a Bundle, which may be
        // empty. A missing key yields a null album.
        Album album = args.getParcelable(ALBUM_ARG_KEY);
        // If options is null, a minimum size of 0 is used, so every image of a non-negative size
        // passes the size filter.
        int minSize = options == null ? 0 : options.minSize;

        // An example: an album with bucket id "-1" (Album.ALL_ID) or no album loads all images,
        // while any other bucket id limits the query to that bucket.
        return (album == null || album.getBucketId().equals(Album.ALL_ID))
                ? ImageCursorLoader.createForAll(context, minSize)
                : ImageCursorLoader.createForAlbum(context, album.getBucketId(), minSize);
    }

    public void deliverResult(Loader<Cursor> loader, Cursor data) {
        if (getContext() != null) {
            // As in AlbumLoader, an empty or null cursor becomes a null list rather than an empty
            // one.
            List<Picture> pictures = toPictureList(data);
            if (callback != null) {
                callback.onPicturesLoaded(pictures);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (getContext() == null) {
            return;
        }

        if (callback != null) {
            callback.onPicturesReset();
        }
    }


    private List<Picture> toPictureList(Cursor cursor) {
        if (cursor == null || cursor.getCount() < 1) {
            return null;
        }
        List<Picture> pictures = new ArrayList<>();
        // The cursor is rewound first because a redelivered cursor may already be positioned at
        // the end.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            Picture picture = Picture.fromCursor(cursor);
            if (picture != null) {
                pictures.add(picture);
            }
        }
        return pictures;
    }


    private Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }


    public interface PictureCallback {
        void onPicturesLoaded(List<Picture> pictures);

        void onPicturesReset();
    }
}
