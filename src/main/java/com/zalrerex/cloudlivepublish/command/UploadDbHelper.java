/*
 * Opens the uploadInfo.db SQLite database at version 1 and defines two tables. liveInfo holds, per
 * course and live id, a state, sizes kept as text, a file path, a host, a port, an api and codes.
 * courseInfo holds, per course, a title, the sizes, an end time and a state.
 */
package com.zalrerex.cloudlivepublish.command;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * desc:保存直播相关信息，如课的上传信息
 */

public final class UploadDbHelper extends SQLiteOpenHelper {
    public UploadDbHelper(Context context) {
        super(context, "uploadInfo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this again after its drops.
        String liveInfoSql = "CREATE TABLE IF NOT EXISTS liveInfo(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "courseId varchar(20)," +
                "liveId varchar(20)," +
                "state INTEGER," +
                "totalSize varchar(20)," +
                " finishSize varchar(20)," +
                "filePath TEXT," +
                "host TEXT," +
                "port INTEGER," +
                "api TEXT," +
                "codes TEXT)";
        db.execSQL(liveInfoSql);
        String courseInfoSql = "CREATE TABLE IF NOT EXISTS courseInfo(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "courseId varchar(20)," +
                "title varchar(20)," +
                "totalSize varchar(20)," +
                "finishSize varchar(20)," +
                "endTime varchar(20)," +
                "state INTEGER)";
        db.execSQL(courseInfoSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops both tables and rebuilds them empty, so every stored row is lost on a version
        // change.
        String dropSql = "drop table liveInfo";
        db.execSQL(dropSql);
        dropSql = "drop table courseInfo";
        db.execSQL(dropSql);
        onCreate(db);
    }
}
