/*
 * Posts the start command. On code 0 it builds a fresh XmlBean.root for the session record and
 * calls onSuccess with the returned data; every failure path calls onError instead. The callback
 * runs on whichever thread runs this task.
 */
package com.zalrerex.cloudlivepublish.command;

import com.zalrerex.cloudlivepublish.model.ApiService;
import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.cloudlivepublish.model.bean.xml.XmlBean;
import com.zalrerex.cloudlivepublish.model.bean.xml.XmlRootBean;
import com.zalrerex.cloudlivepublish.model.gson.LiveGson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;

/**
 * desc:   请求开始直播
 */

final class PostLiveTask implements Runnable {

    private CommandSender.LiveCallback callback;
    private String command;

    PostLiveTask(CommandSender sender, String command, CommandSender.LiveCallback callback) {
        this.command = command;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Call<ResponseBody> call = ApiService.postCmd(command, DataRepository.userBean.authtoken);
        try {
            Response<ResponseBody> response = call.execute();
            // A non-2xx HTTP status reports the HTTP message through onError.
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                LiveGson liveGson = LiveGson.objectFromData(body.string());
                // A null parse result reports a fixed message, and a nonzero code reports the
                // server's msg.
                if (liveGson != null && liveGson.code == 0) {
                    // 初始化xml根节点
                    XmlBean.root = new XmlRootBean();
                    XmlBean.root.setVersion("3.0");
                    // CommandSender.stopStream later writes the end time and total to this same
                    // root, so this branch has to have run first.
                    XmlBean.root.setStartTime(System.currentTimeMillis());
                    XmlBean.root.setCompress(0);
                    XmlBean.root.setHeight(600);
                    XmlBean.root.setWidth(800);
                    XmlBean.root.setCompress(0);
                    XmlBean.root.setRank(1);
                    if (callback != null) {
                        callback.onSuccess(liveGson.data);
                    }
                } else if (callback != null) {
                    callback.onError(liveGson == null ? "开始上课失败" : liveGson.msg);
                }

            } else {
                if (callback != null) {
                    callback.onError(response.message());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("开始上课失败");
            }
        }
    }
}
