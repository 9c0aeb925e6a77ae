/*
 * Queries the device's image albums through the activity's LoaderManager and hands them to an
 * AlbumCallback as a list of Album objects. start or restart registers this object as the loader
 * callbacks. onCreateLoader builds an AlbumCursorLoader filtered by options.minSize. When the
 * cursor arrives, onLoadFinished converts it row by row and passes the list on. A reset is
 * forwarded as onAlbumsReset. Every callback is skipped once the activity held by the weak
 * reference has been collected.
 */
package com.zalrerex.picturepicker.picker.loader;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.zalrerex.picturepicker.picker.config.PickerOptions;
import com.zalrerex.picturepicker.picker.model.Album;
import com.zalrerex.picturepicker.picker.provider.AlbumCursorLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads all available albums.
 */
public class AlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The LoaderManager keys loaders by id, so this must differ from PictureLoader's id 1 because
     * both use the same activity's manager.
     */
    private static final int ALBUM_LOADER_ID = 2;

    @Override

    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        deliverResult(loader, data);
    }


    private LoaderManager loaderManager;

    private PickerOptions options;
    private AlbumCallback callback;

    /**
     * A weak reference lets the activity be collected while a query is still running; getContext
     * then yields null and all results are dropped.
     */
    private WeakReference<Context> contextRef;


    public AlbumLoader(@NonNull AppCompatActivity activity, @NonNull PickerOptions options) {
        this(activity, options, null);
    }

    public AlbumLoader(@NonNull AppCompatActivity activity, @NonNull PickerOptions options, AlbumCallback callback) {
        contextRef = new WeakReference<>(activity);
        loaderManager = activity.getLoaderManager();
        this.options = options;
        this.callback = callback;
    }

    public void start() {
        // initLoader reuses an existing loader with this id and redelivers its last cursor, while
        // restartLoader below discards it and queries again.
        loaderManager.initLoader(ALBUM_LOADER_ID, null, this);
    }

    public void restart() {
        loaderManager.restartLoader(ALBUM_LOADER_ID, null, this);
    }

    public void setCallback(AlbumCallback callback) {
        this.callback = callback;
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = getContext();
        // A null loader is returned once the activity is gone, so no query is started.
        return context == null ? null : AlbumCursorLoader.create(context, options.minSize);
    }

    public void deliverResult(Loader<Cursor> loader, Cursor data) {
        if (getContext() != null) {
            // The list is null, not empty, when the cursor is null or has no rows, so callbacks
            // must handle null.
            List<Album> albums = toAlbumList(data);
            if (callback != null) {
                callback.onAlbumsLoaded(albums);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (getContext() == null) {
            return;
        }

        if (callback != null) {
            callback.onAlbumsReset();
        }
    }


    private Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }


    private List<Album> toAlbumList(Cursor cursor) {
        if (cursor == null || cursor.getCount() < 1) {
            return null;
        }
        List<Album> albums = new ArrayList<>();
        // The cursor may be redelivered after an earlier pass left it at the end, so it is rewound
        // to before the first row before iterating.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            Album album = Album.fromCursor(cursor);
            if (album != null) {
                albums.add(album);
            }
        }
        return albums;
    }

    public interface AlbumCallback {
        void onAlbumsLoaded(List<Album> albums);

        void onAlbumsReset();
    }
}
