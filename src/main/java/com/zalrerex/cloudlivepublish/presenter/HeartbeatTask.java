/*
 * One heartbeat tick. It refreshes the manager's interval and auth token from the current user, if
 * any. It then sends a heartbeat with the current time and CommandSender's elapsed time through
 * the manager's CourseModel. With no user, the token last stored on the manager is sent.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.command.CommandSender;
import com.zalrerex.cloudlivepublish.logging.TimeUtils;
import com.zalrerex.cloudlivepublish.model.DataRepository;

class HeartbeatTask implements Runnable {

    private HeartbeatManager manager;

    HeartbeatTask(HeartbeatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if(DataRepository.userBean != null) {
            if (DataRepository.userBean.heartbeat > 0) {
                manager.heartbeatInterval = DataRepository.userBean.heartbeat * 1000;
            }
            manager.authToken = DataRepository.userBean.authtoken;
        }

        manager.courseModel.heartbeatTask(manager.authToken, TimeUtils.now(), CommandSender.getElapsedTime());
    }
}
