package com.zalrerex.lecture.upgrade.update;

/**
 * Update events from UpdateManager. Most arrive through its handler, while onCheckStart, onCancel
 * and some errors run on the caller's thread.
 */
public interface UpdateListener {
    /**
     * 开始更新检测
     */
    void onCheckStart();

    /**
     * 可用更新
     *
     * @param isForceUpdate 是否强制更新
     */
    void onUpdateAvailable(boolean isForceUpdate);

    /**
     * 没有可用更新
     */
    void onNoUpdate();

    /**
     * 下载进度
     *
     * @param percent 百分比
     */
    void onProgress(int percent);

    /**
     * 已启动安装
     */
    void onInstall();

    /**
     * 检测更新或者下载出错
     *
     * @param msg 信息
     */
    void onError(String msg);

    /**
     * 下载已取消
     */
    void onCancel();
}
