/*
 * Static helpers for downloading bytes over HTTP, shrinking images toward a kilobyte limit,
 * encoding bitmaps and checking whether a package is enabled. downloadBytes hands its stream to
 * readAllBytes, which returns null on any failure, so callers must handle a null result. Both
 * compress methods run the same loop: they decode the bytes, then re-encode the bitmap as JPEG at
 * falling quality. The Bitmap overload first feeds them lossless PNG bytes from toPngBytes.
 */
package com.zalrerex.lecture.image;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalrerex.lecture.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUtils {
    /**
     * 下载文件,并以字节流返回
     *
     * @param urlStr 文件URL
     * @return 字节流
     */
    public static byte[] downloadBytes(String urlStr) {
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only HTTP 200 yields a stream; any other status leaves is null, so the method
            // returns null.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return readAllBytes(is);
    }

    /**
     * Copies the stream into memory one byte at a time, then closes it. Any exception leaves the
     * result null, including the NullPointerException a null stream causes.
     */
    public static byte[] readAllBytes(InputStream is) {
        byte[] buffer = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int read = 0;
            while ((read = is.read()) != -1) {
                bos.write(read);
            }
            buffer = bos.toByteArray();
            bos.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * @param prefix 存储名称的前缀, 可以为空
     * @return 一个以"prefix"为前缀的字符串,如果prefix是null,就返回一个纯数字的字符串
     */
    public static String uniqueName(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        // Names are unique only to the millisecond: two calls with the same prefix in the same
        // millisecond return the same string.
        return prefix + System.currentTimeMillis();
    }

    /**
     * Returns the input unchanged if it cannot be decoded or is already within maxSize kilobytes.
     * Otherwise it returns JPEG bytes, whatever the input format. Quality drops by 5 from 95 to 5,
     * so there are at most 19 re-encodes.
     */
    public static byte[] compressToSize(byte[] imageBytes, float maxSize) {
        int quality = 100;
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        // getSizeKb truncates to whole kilobytes, so an image whose JPEG is 100.9 KB passes a
        // maxSize of 100 and is returned as is.
        if (bitmap == null || getSizeKb(bitmap) <= maxSize) return imageBytes;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // This test uses fractional kilobytes: 102400 bytes is 100.0 and ends the loop at maxSize
        // 100, while 102401 bytes does not.
        while (baos.toByteArray().length / 1024f > maxSize) {
            quality -= 5;
            // Breaking at 0 keeps the quality-5 output even if it is still above maxSize.
            if (quality <= 0) break;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    // 压缩过程与compressToSize相同,但返回解码出的Bitmap
    public static Bitmap compressToBitmap(byte[] imageBytes, float maxSize) {
        int quality = 100;
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        if (bitmap == null || getSizeKb(bitmap) <= maxSize) return bitmap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while (baos.toByteArray().length / 1024f > maxSize) {
            quality -= 5;
            if (quality <= 0) break;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] compressed = baos.toByteArray();
        // The result is a new bitmap decoded from the JPEG bytes, so it carries the quality loss.
        return BitmapFactory.decodeByteArray(compressed, 0, compressed.length);
    }

    public static Bitmap compressToBitmap(Bitmap bitmap, float maxSize) {
        // false keeps the caller's bitmap usable after encoding.
        return compressToBitmap(toPngBytes(bitmap, false), maxSize);
    }

    public static Bitmap getAppIcon(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
    }

    /**
     * Measures the JPEG encoding at quality 100, not the input's byte length; e.g. 2047 bytes
     * gives 1.
     */
    private static long getSizeKb(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray().length / 1024;
    }

    public static boolean isWeChatInstalled(Context context) {
        return isPackageEnabled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) { //判断qq是否可用
        return isPackageEnabled(context, "com.tencent.mobileqq");
    }

    /**
     * Returns false both for a missing package, whose NameNotFoundException leaves packageInfo
     * null, and for an installed but disabled one.
     */
    private static boolean isPackageEnabled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null != packageInfo && packageInfo.applicationInfo.enabled;
    }

    private static byte[] toPngBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Recycling must follow this call, because compress reads the pixels that recycle frees.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
        }

        return result;
    }

    public static byte[] getDefaultThumbnailBytes(Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.course_thumbnail_default);
        // The decoded bitmap belongs only to this call, so it is recycled once encoded.
        return toPngBytes(bitmap, true);
    }
}
