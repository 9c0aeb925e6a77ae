/*
 * Completes entering a course after the model's course initialisation. On success it stores the
 * stream settings in DataRepository and overwrites the user's access token and socket server only
 * with non-empty new values. It then passes the live course saved earlier by AllowedCallback to
 * onEntered. On failure it forwards the code and message to onEnterError.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.text.TextUtils;

import com.zalrerex.cloudlivepublish.contract.CourseContract;
import com.zalrerex.cloudlivepublish.model.CourseModel;
import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.cloudlivepublish.model.bean.StreamSetting;
import com.zalrerex.cloudlivepublish.model.bean.UserBean;

class InitCourseCallback implements CourseModel.initCourseCallback {

    private CourseContract.CourseCallback callback;

    InitCourseCallback(CourseManager courseManager, CourseContract.CourseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        callback.onEnterError(errCode, errMsg);
    }

    @Override
    public void onSuccess(StreamSetting streamSetting, String accessToken, String socketServer) {
        // save streamsetting
        DataRepository.streamSetting = streamSetting;

        UserBean userBean = DataRepository.userBean;
        if (userBean != null) {
            if (!TextUtils.isEmpty(accessToken)) {
                userBean.accessToken = accessToken;
            }

            if (!TextUtils.isEmpty(socketServer)) {
                // LivePublisher later parses this value as a JSON array of socket server
                // addresses.
                userBean.websocket = socketServer;
            }
        }

        callback.onEntered(DataRepository.liveCourse);
    }
}
