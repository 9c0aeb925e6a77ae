/*
 * Posts one command with the user's auth token in a blocking call on whichever thread runs the
 * task. The response is not read, and an IOException is only printed.
 */
package com.zalrerex.cloudlivepublish.command;

import com.zalrerex.cloudlivepublish.model.ApiService;
import com.zalrerex.cloudlivepublish.model.DataRepository;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.io.IOException;

final class PostCommandTask implements Runnable {
    private String command;

    PostCommandTask(CommandSender sender, String command) {
        this.command = command;
    }

    @Override
    public final void run() {
        Call<ResponseBody> call = ApiService.postCmd(command, DataRepository.userBean.authtoken);
        try {
            call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
