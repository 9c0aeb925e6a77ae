/*
 * Runs one shared heartbeat loop. startHeartbeat replaces any running scheduler with a
 * single-thread scheduler that runs HeartbeatTask at once and then at a fixed period;
 * stopHeartbeat shuts it down. The period is 60,000 ms unless the user's heartbeat is positive, in
 * which case it is that value times 1000. HeartbeatTask reads and writes the package-visible
 * fields here.
 */
package com.zalrerex.cloudlivepublish.presenter;

import com.zalrerex.cloudlivepublish.model.CourseModel;
import com.zalrerex.cloudlivepublish.model.DataRepository;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HeartbeatManager {

    private static HeartbeatManager heartbeatManager;

    CourseModel courseModel = new CourseModel();
    int heartbeatInterval = 1000 * 60;
    private ScheduledExecutorService scheduledExecutor;
    String authToken;

    private HeartbeatManager() {
    }

    public static HeartbeatManager getInstance() {
        if(heartbeatManager == null) {
            heartbeatManager = new HeartbeatManager();
        }
        return heartbeatManager;
    }

    public void checkAllowedToLive(CourseModel.checkAllowedToLiveCallback callback) {
        String authToken = DataRepository.userBean.authtoken;
        courseModel.checkAllowedToLive(authToken, callback);
    }

    /**
     * 开始发送心跳包
     */
    public void startHeartbeat() {
        if(scheduledExecutor != null) {
            // Shutting the old scheduler down first keeps a restart from running two loops at
            // once.
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }

        if (DataRepository.userBean != null && DataRepository.userBean.heartbeat > 0) {
            // Example: a heartbeat of 30 gives 30 * 1000 = 30,000 ms between ticks.
            heartbeatInterval = DataRepository.userBean.heartbeat * 1000;
        }
        //心跳包任务
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        Runnable heartbeat = new HeartbeatTask(this);
        // The period is fixed at scheduling, so changes HeartbeatTask makes to heartbeatInterval
        // only apply on the next start.
        scheduledExecutor.scheduleAtFixedRate(heartbeat, 0, heartbeatInterval, TimeUnit.MILLISECONDS);
    }

    public void stopHeartbeat() {
        if(scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
    }
}
