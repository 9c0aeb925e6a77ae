package com.zalrerex.lecture;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The device's picture store for the tests: the "media" provider answering MediaStore image queries
 * from a table of pictures that the test puts on external storage.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    public static MediaStoreProvider install() {
        // Registered under the "media" authority, so MediaStore content URIs reach this provider.
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so its rows last only as long as this provider
        // instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("create table images (_id integer primary key autoincrement, _data text, _display_name text,"
                + " bucket_id text, bucket_display_name text, _size integer, mime_type text, picasa_id text,"
                + " width integer, height integer, date_added integer)");
        // Rows for files handed out through call(). Their ids become the last segment of the
        // returned URIs.
        db.execSQL("create table scanned (_id integer primary key autoincrement, _data text)");
        return true;
    }

    /** Writes a JPEG of the given size into a bucket folder and lists it, as the media scanner would. */
    public File add(String bucket, String name, int width, int height) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + bucket);
        dir.mkdirs();
        File file = new File(dir, name);
        writeJpeg(file, width, height);
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        // The bucket id is the folder name's hash as text, so every picture added to the same
        // bucket shares one id.
        values.put("bucket_id", String.valueOf(bucket.hashCode()));
        values.put("bucket_display_name", bucket);
        // Taken after writing, so _size is the real length of the JPEG.
        values.put("_size", file.length());
        values.put("mime_type", "image/jpeg");
        values.put("width", width);
        values.put("height", height);
        db.insert("images", null, values);
        return file;
    }

    /** A picture with detail in it, so that it has the size of a photo. */
    public static void writeJpeg(File file, int width, int height) throws IOException {
        writeJpeg(new java.io.FileOutputStream(file), file.getName(), width, height);
    }

    public static void writeJpeg(java.io.OutputStream out, String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seeded from the name, so the same name always gives the same pixels. The random blue
        // channel adds noise so the JPEG does not compress to a tiny file.
        Random random = new Random(name.hashCode());
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Red rises with x and green with y, from 0 to 254. For example, with width 100, x
                // = 50 gives red 50*255/100 = 127.
                image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8 | random.nextInt(256));
            }
        }
        // Closes the stream it was given, even when writing fails.
        try (java.io.OutputStream stream = out) {
            ImageIO.write(image, "jpg", stream);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI is ignored: every query reads the images table. A null projection returns all
        // columns.
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** A scan request (the platform asks when a file is handed to another app): the file's content Uri. */
    @Override
    public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
        android.os.Bundle out = new android.os.Bundle();
        ContentValues values = new ContentValues();
        values.put("_data", arg);
        // Each call adds a new row, even for a path already handed out, so every returned URI is
        // new. method and extras are not read.
        long id = db.insert("scanned", null, values);
        out.putParcelable(android.content.Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + id));
        return out;
    }

    /** The file behind a content Uri that a scan handed out. */
    public File fileOf(Uri uri) {
        // The URI must be one returned by call(). For an unknown id the cursor is empty.
        try (Cursor cursor = db.query("scanned", new String[]{"_data"}, "_id=?", new String[]{uri.getLastPathSegment()},
                null, null, null)) {
            cursor.moveToFirst();
            return new File(cursor.getString(0));
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports image/jpeg.
        return "image/jpeg";
    }

    /**
     * Rows come only from add() and call(). Insert, delete and update change nothing.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
