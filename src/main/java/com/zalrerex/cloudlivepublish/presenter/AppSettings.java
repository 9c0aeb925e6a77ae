/*
 * Static helpers that read and change app-wide settings. Each setter writes the flag into its
 * shared DataRepository field for immediate use and also saves it in the "sp_huantuo" preferences
 * file. Each getter reads only the in-memory field. Cache size and cache clearing both work on the
 * folder given by FileUtils.getCachePath().
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.zalrerex.cloudlivepublish.logging.FileUtils;
import com.zalrerex.cloudlivepublish.logging.PrefsUtils;
import com.zalrerex.cloudlivepublish.model.DataRepository;

import java.io.File;

/**
 * 应用设置管理
 */
public class AppSettings {

    /**
     * 获取缓存大小
     */
    public static String getCacheSize() {
        File cacheFolder = new File(FileUtils.getCachePath());
        // A missing cache folder is reported as the literal "0MB", and the size helpers are never
        // called.
        if (cacheFolder.exists()) {
            long size = FileUtils.getFolderSize(cacheFolder);
            return FileUtils.formatSize(size);
        } else {
            return "0MB";
        }
    }

    public static void setApplication(@NonNull Application application) {
        // Stores the application in a shared static field, so anything reading
        // DataRepository.application depends on this call having run first.
        DataRepository.application = application;
    }

    /**
     * 设置绘图功能
     */
    public static void setDrawEnabled(Context context, boolean isOpenDraw) {
        DataRepository.isOpenDraw = isOpenDraw;
        // These preference keys must match the ones UserManager.restoreSession reads at startup,
        // or the flag falls back to its default of true.
        PrefsUtils.putBoolean(context, "sp_huantuo", "sp_isOpenDraw", isOpenDraw);
    }

    /**
     * 获取绘图状态
     */
    public static boolean isDrawEnabled() {
        // Returns only the in-memory value, which matches saved state only after restoreSession or
        // a setter has run.
        return DataRepository.isOpenDraw;
    }

    /**
     * 设置美颜功能
     */
    public static void setSkinBlurEnabled(Context context, boolean isSkinBlur) {
        DataRepository.isSkinBlur = isSkinBlur;
        PrefsUtils.putBoolean(context, "sp_huantuo", "sp_isOpenSkinBlur", isSkinBlur);
    }

    /**
     * 获取美颜状态
     */
    public static boolean isSkinBlurEnabled() {
        return DataRepository.isSkinBlur;
    }

    /**
     * 设置自动上传
     */
    public static void setUploadAutoEnabled(Context context, boolean isUploadAuto) {
        DataRepository.isUploadAuto = isUploadAuto;
        PrefsUtils.putBoolean(context, "sp_huantuo", "sp_isUploadAuto", isUploadAuto);
    }

    /**
     * 获取自动上传状态
     */
    public static boolean isUploadAuto() {
        return DataRepository.isUploadAuto;
    }

    /**
     * 清除缓存
     */
    public static void clearCache() {
        FileUtils.clearFolder(FileUtils.getCachePath());
    }
}
