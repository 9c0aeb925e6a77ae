/*
 * Finds the app's storage root and builds paths under it for per-course live recordings, cached
 * network images and copied images. It also provides copy, MD5, zip, size and recursive-delete
 * helpers. Each path starts from getRootDir, which falls back from external files to internal
 * files and then to the JVM temp directory when DataRepository has no application set.
 */
package com.zalrerex.cloudlivepublish.logging;

import com.zalrerex.cloudlivepublish.model.DataRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件工具：直播录制目录、文档图片缓存、压缩与校验
 */
public class FileUtils {
    /** 课程录制目录的前缀，其后接课程id */
    public static String coursePath = getRootDir() + "/save/";

    public static String getRootDir() {
        // Fallback order is the external app files dir, then the internal files dir, then
        // java.io.tmpdir plus /cloudlive; the external dir is null when shared storage is
        // unavailable.
        File dir = DataRepository.application == null ? null : DataRepository.application.getExternalFilesDir(null);
        if (dir == null && DataRepository.application != null) {
            dir = DataRepository.application.getFilesDir();
        }
        return dir == null ? System.getProperty("java.io.tmpdir") + "/cloudlive" : dir.getAbsolutePath();
    }

    /** 文档图片缓存目录 */
    public static String getCachePath() {
        return getRootDir() + "/cache";
    }

    /** 一节直播的录制目录，不存在时创建 */
    public static File getLiveDir(String courseId, String liveId) {
        // The layout is save/courseId/liveId under the root. Returns null when the directory is
        // missing and cannot be created.
        File dir = new File(getRootDir() + "/save/" + courseId + "/" + liveId);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    public static File getLiveFile(String courseId, String liveId, String name) {
        // When getLiveDir returns null, File with a null parent uses the name alone, which
        // resolves against the working directory.
        return new File(getLiveDir(courseId, liveId), name);
    }

    /** 网络图片对应的本地缓存文件 */
    public static File getFile(String url) {
        if (url == null) {
            return null;
        }
        File dir = new File(getCachePath());
        // The mkdirs result is ignored because it returns false for an existing directory too.
        dir.mkdirs();
        // Keeps only the last path segment and drops any query, so ".../img/photo.png?v=2" gives
        // photo.png.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // The MD5 of the whole URL goes in front, so the same file name from different URLs or
        // queries maps to different cache files.
        return new File(dir, md5Hex(url.getBytes()) + "_" + name);
    }

    /** 待上传图片的本地副本 */
    public static File getImageFile(String path) {
        File dir = new File(getRootDir() + "/image");
        dir.mkdirs();
        // Only the file name is kept, so two sources with the same name share one copy.
        return new File(dir, new File(path).getName());
    }

    public static File copyImage(String src, String dest) throws IOException {
        File destFile = new File(dest);
        copyFile(new File(src), destFile);
        return destFile;
    }

    public static void copyFile(File src, File dest) throws IOException {
        // Overwrites dest if it exists; both streams close even when a read or write throws.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        }
    }

    /**
     * Returns the lowercase hex MD5 of the file's contents, or an empty string when the file
     * cannot be read.
     */
    public static String md5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String md5Hex(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            // Falls back to the decimal String hashCode when MD5 is unavailable, so a cache name
            // is still produced.
            return String.valueOf(new String(data).hashCode());
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Formatter treats a negative Byte as unsigned for x, so each byte gives exactly two
            // digits; for example, -1 gives ff.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    /** 把目录中的文件压缩为zip（不含zip本身） */
    public static void compressDir(File dir, File zip) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            File[] files = dir.listFiles();
            // The zip stream is already open here, so a missing or unlistable dir still leaves an
            // empty zip file behind.
            if (files == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            for (File file : files) {
                // Only top-level files are added and subdirectories are not recursed. The zip
                // itself is skipped because it may sit inside dir.
                if (file.isDirectory() || file.equals(zip)) {
                    continue;
                }
                // Entries use bare file names, so the archive is flat.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                }
                out.closeEntry();
            }
        }
    }

    public static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Recurses into subdirectories; an unlistable directory adds 0.
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    public static String formatSize(long size) {
        // Uses 1024 steps and up to two decimals, with MB as the largest unit: 1536 gives 1.5KB
        // and 1048576 gives 1MB.
        DecimalFormat format = new DecimalFormat("0.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        }
        return format.format(size / 1024.0 / 1024.0) + "MB";
    }

    public static void clearFolder(String path) {
        // Deletes everything inside the folder but keeps the folder itself.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFile(file.getAbsolutePath());
            }
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        // Children go first because File.delete fails on a non-empty directory; a plain file has
        // null children. Failed deletes are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getAbsolutePath());
            }
        }
        file.delete();
    }
}
