/*
 * Static settings for update checks: a key for stored version info and the location of the update
 * JSON file.
 */
package com.zalrerex.lecture.update;

public class UpdateConfig {
    /**
     * 最新的版本信息key
     */
    public static String versionInfoKey = "NewVersionInfo";

    public static String updateUrl = "https://files.example/install_files/mobile/android/kaijiang/update.json";
}
