/*
 * Static device helpers for network state, toasts, status bar height, the Wi-Fi MAC address,
 * tablet detection, free external storage, size formatting and timestamp parsing. The methods keep
 * no state. Only hasExternalStorage builds on another method, getAvailableStorage, and a byte
 * count from that method can be shown with formatFileSize.
 */
package com.zalrerex.lecture.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NetUtils {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false rather than an
        // exception.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 设备是否只有WiFi，没有移动网络
     */
    public static boolean isWifiOnly(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo(TYPE_MOBILE) returns null when the device has no mobile network, as on a
        // Wi-Fi-only tablet, so the result is true.
        return manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null;
    }

    public static void showToast(Context c, String msg, int gravity, int offsetX, int offsetY){
        Toast toast = Toast.makeText(c, msg, Toast.LENGTH_SHORT);
        // Offsets are in pixels, measured from the position set by gravity.
        toast.setGravity(gravity, offsetX, offsetY);
        toast.show();
    }


    public static int getStatusBarHeight(Context mContext) {
        int result = 0;
        // Looks up the platform's own status_bar_height dimension by name. Returns 0 if that
        // dimension is not found.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId <= 0) return result;
        return result = mContext.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 获取mac地址
     * @return
     */
    public static String getMacAddress() {
        String macSerial = null;
        String str = "";
        try {
            // Reads the wlan0 address through a child cat process. Only the first line is kept,
            // trimmed. Returns null if there is no output or the command fails.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for ( ;null != str;) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    /**
     * 判断是否为平板
     *
     * @param context
     * @return
     */
    public static boolean isTablet(Context context) {
        // The size constants are ordered (SMALL 1, NORMAL 2, LARGE 3, XLARGE 4), so both large and
        // xlarge screens count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 判断外部存储空间是否可用
     *
     * @return
     */
    public static boolean hasExternalStorage() {
        // Returns false when storage is unmounted, and also when it is mounted but full.
        return getAvailableStorage() > 0;
    }

    /**
     * 获取外部存储可用空间
     *
     * @return
     */
    public static long getAvailableStorage() {
        long externalStorageSize = 0;
        // 如果存在外部存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external_storage_directory = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(external_storage_directory.getPath());
            long availableBlocks = statfs.getAvailableBlocks();// 可用区块数量
            long size = statfs.getBlockSize();// 区块的字节数
            // Both operands are long, so the product does not overflow: 1,000,000 blocks of 4096
            // bytes give 4,096,000,000.
            long availableSize = availableBlocks * size;// 计算获得空闲空间大小
            externalStorageSize = availableSize;
        } else {
            externalStorageSize = 0;
        }
        return externalStorageSize;
    }

    /**
     * 格式化单位
     */
    public static String formatFileSize(long size) {
        String fileSize;
        // Zero returns "0B" early with no decimals. Other values get two decimals, so 512 gives
        // "512.00B".
        if (size == 0) {
            fileSize = "0B";
            return fileSize;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        double d;
        if (size < 1024) {
            d = (double) size;
            fileSize = df.format(d) + "B";
        } else if (size < 1048576) {
            d = (double) size / 1024;
            fileSize = df.format(d) + "K";
        } else if (size < 1073741824) {
            d = (double) size / 1048576;
            fileSize = df.format(d) + "M";
        } else {
            d = (double) size / 1073741824;
            fileSize = df.format(d) + "G";
        }
        return fileSize;
    }

    public static long parseTimestamp(String time) {
        String str = time;
        // Text is parsed in the device's default time zone. Text that does not match the pattern
        // is logged and returns 0.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDate.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? 0 : date.getTime();
    }
}
