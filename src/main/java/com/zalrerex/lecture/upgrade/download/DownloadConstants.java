/*
 * String keys shared by the version JSON and saved preferences, plus the downloads content URI and
 * the default APK file name.
 */
package com.zalrerex.lecture.upgrade.download;

public class DownloadConstants {
    public static final String KEY_URL = "url";
    public static final String KEY_VER_CODE = "verCode";
    public static final String KEY_VER_NAME = "verName";
    public static final String KEY_UPDATE_INFO = "updateInfo";

    public static final String DOWNLOADS_URI = "content://downloads";

    public static final String APK_FILE_NAME = "Lecture.apk";
}
