/*
 * Drives a live broadcast for the UI: it connects the course socket, controls camera and audio
 * through a PushPresenter, and informs the server with CommandSender commands. Starting first asks
 * HeartbeatManager whether going live is allowed, and StartLiveCallback then requests the live
 * session. The stream controller reports status back through the LiveStatus methods here, most of
 * which relay to the UI listener. The flags track what the server has been told. release() nulls
 * the controller and socket, so nothing may be called afterwards.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.TextureView;

import com.zalrerex.cloudlivepublish.command.CommandSender;
import com.zalrerex.cloudlivepublish.contract.LiveContract;
import com.zalrerex.cloudlivepublish.logging.TimeUtils;
import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.cloudlivepublish.service.PlaybackServiceManager;
import com.zalrerex.cloudlivepublish.contract.StreamContract;
import com.zalrerex.livepublish.listener.LiveStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LivePublisher implements LiveContract.LiveControl, LiveStatus {

    static {
        String tag = LivePublisher.class.getName();
    }

    /**
     * stopPublish does its stop, upload and server work only while this is true; this class itself
     * only ever clears it.
     */
    boolean started = false;
    /**
     * True from onLiveStarted until stopPublish; camera changes are sent to the server only while
     * it is true.
     */
    private boolean pushing = false;
    private boolean roomConnected = false;
    /**
     * Remembers a camera the user turned off, so onLiveStarted does not send a start-camera
     * command for it.
     */
    private boolean cameraStoppedByUser = false;
    private TextureView textureView;
    private Context context;
    private SocketManager courseService;
    StreamContract.StreamControl streamController;
    LiveContract.LiveMessageCallback statusListener;
    private LiveStatus liveListener;

    public LivePublisher(@NonNull Context applicationContext, @NonNull TextureView textureView) {
        this.context = applicationContext;
        this.textureView = textureView;

        initController();
    }

    private void initController() {

        // Parses the user's websocket string, a JSON array of server addresses, into a list. On a
        // parse error the list keeps only the entries read before it, and initialisation
        // continues.
        List<String> socketServers = new ArrayList<>();
        // Requires DataRepository.userBean to be set, with the token and servers that
        // InitCourseCallback stores.
        String accessToken = DataRepository.userBean.accessToken;
        String socketServers_json = DataRepository.userBean.websocket;
        try {
            JSONArray jsonArray_socketServers = new JSONArray(socketServers_json);
            int length = jsonArray_socketServers.length();
            for (int i = 0; i < length; i++) {
                socketServers.add(jsonArray_socketServers.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The shared SocketManager is only connected later, on the first resumePreview.
        courseService = SocketManager.getInstance();
        courseService.init(socketServers, accessToken);

        streamController = new PushPresenter(context, textureView);
        // Registering itself lets the push controller report status through the LiveStatus methods
        // below.
        streamController.setPublishListener(this);
    }

    @Override
    public void setMessageCallback(LiveContract.LiveMessageCallback statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void setLiveListener(LiveStatus liveListener) {
        this.liveListener = liveListener;
    }

    @Override
    public void setMuted(boolean muted) {
        streamController.setAudioMuted(muted);
    }

    @Override
    public boolean isCourseEnded() {
        // Needs a live course. An end time equal to the current millisecond already counts as
        // ended.
        long endTime = TimeUtils.parseTime(DataRepository.liveCourse.detailEndTime);
        long currentTimeMillis = System.currentTimeMillis();
        return endTime <= currentTimeMillis;
    }

    /**
     * 开启直播
     */
    @Override
    public void startPublish() {
        // Asynchronous: the stream starts only if the permission check passes, and a refusal's
        // message goes to the message callback via StartLiveCallback.
        HeartbeatManager.getInstance().checkAllowedToLive(new StartLiveCallback(this));
    }

    /**
     * 关闭直播
     */
    @Override
    public void stopPublish() {
        // Cleared first, so later camera changes are not sent to the server even when no broadcast
        // was started.
        pushing = false;
        if (started) {
            streamController.stopPublish();

            PlaybackServiceManager manager = PlaybackServiceManager.getInstance(context);
            // After a started broadcast stops, the recording upload starts, the server is told the
            // stream stopped, and the heartbeat loop is restarted.
            manager.startUpload();

            CommandSender sender = CommandSender.getInstance();
            sender.stopStream();
            HeartbeatManager.getInstance().startHeartbeat();

            started = false;
        }
    }

    @Override
    public void stopCamera() {
        // The server is told only while pushing; the local camera and the flag change regardless.
        if (pushing) {
            CommandSender sender = CommandSender.getInstance();
            sender.stopCamera();
        }
        cameraStoppedByUser = true;
        streamController.stopCamera();
    }

    @Override
    public void startCamera() {
        if (pushing) {
            CommandSender sender = CommandSender.getInstance();
            sender.startCamera();
        }
        cameraStoppedByUser = false;
        streamController.startCamera();
    }

    @Override
    public boolean isStreaming() {
        return streamController.isStreaming();
    }

    @Override
    public int getCurrentRate() {
        return streamController.getCurrentRate();
    }

    @Override
    public void swapCamera() {
        streamController.swapCamera();
    }

    @Override
    public boolean isMuted() {
        return streamController.isAudioMuted();
    }

    @Override
    public boolean toggleMuted() {
        return streamController.toggleAudioMuted();
    }

    @Override
    public boolean isCameraStopped() {
        return streamController.isCameraStopped();
    }

    @Override
    public boolean toggleCamera() {
        // The controller returns the new state, where true means the camera is now off.
        boolean cameraStopped = streamController.toggleCamera();
        if (cameraStopped) {
            if (pushing) {
                CommandSender sender = CommandSender.getInstance();
                sender.stopCamera();
            }
            cameraStoppedByUser = true;
        } else {
            if (pushing) {
                CommandSender sender = CommandSender.getInstance();
                sender.startCamera();
            }
            cameraStoppedByUser = false;
        }
        return cameraStopped;
    }

    @Override
    public void resumePreview() {
        streamController.resumePreview();
        // Connects the socket once; later resumes only resume the preview until release clears the
        // flag.
        if (!roomConnected) {
            courseService.connect();
            roomConnected = true;
        }
    }

    @Override
    public void pausePreview() {
        streamController.pausePreview();
    }

    @Override
    public void release() {
        // Stops any broadcast first, so the server and the upload are handled before the
        // controller and socket are released.
        stopPublish();

        streamController.release();
        streamController = null;

        courseService.disconnect();
        roomConnected = false;

        courseService.release();
        courseService = null;

        textureView = null;
    }

    @Override
    public void onPushInterrupted() {
        // An interrupted push is reported to the UI as a failed live.
        if (liveListener != null) {
            liveListener.onLiveFailed();
        }
    }

    @Override
    public void onLiveStarted() {
        CommandSender sender = CommandSender.getInstance();
        // Tells the server the stream started and restarts the heartbeat, then reports the camera
        // as on unless the user turned it off.
        sender.startStream();
        HeartbeatManager.getInstance().startHeartbeat();

        if (!cameraStoppedByUser) {
            sender.startCamera();
        }

        // Set after the start commands; from now on camera changes are also sent to the server.
        pushing = true;

        if (liveListener != null) {
            liveListener.onLiveStarted();
        }
    }

    @Override
    public void onBackground() {
        if (liveListener != null) {
            liveListener.onBackground();
        }
    }

    @Override
    public void onLiveConnecting() {
        if (liveListener != null) {
            liveListener.onLiveConnecting();
        }
    }

    @Override
    public void onLiveFailed() {
        if (liveListener != null) {
            liveListener.onLiveFailed();
        }
    }

    @Override
    public void onReconnecting() {
        if (liveListener != null) {
            liveListener.onReconnecting();
        }
    }

    @Override
    public void onReconnected() {
        if (liveListener != null) {
            liveListener.onReconnected();
        }
    }

    @Override
    public void onLiveEnded() {
        if (liveListener != null) {
            liveListener.onLiveEnded();
        }
    }
}
