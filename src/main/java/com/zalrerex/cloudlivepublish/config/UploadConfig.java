package com.zalrerex.cloudlivepublish.config;

/**
 * 回放上传配置（由 PlaybackServiceManager 设置）
 */
public class UploadConfig {
    /** ftp连接与上传的重试次数 */
    public static int RETRY_LIMIT = 3;
    /** 上传列表最多保留的课程数 */
    public static int MAX_COURSES = 10;
    /** 上传成功后删除本地录制文件 */
    public static boolean DELETE_UPLOADED = true;
}
