package com.zalrerex.cloudlivepublish.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.TextureView;

import com.zalrerex.cloudlivepublish.command.CommandSender;
import com.zalrerex.cloudlivepublish.contract.LiveContract;
import com.zalrerex.cloudlivepublish.contract.PlaybackContract;
import com.zalrerex.cloudlivepublish.logging.TimeUtils;
import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.cloudlivepublish.service.PlaybackServiceManager;
import com.zalrerex.livepublish.listener.LiveStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LivePublisher implements LiveContract.LiveControl, LiveStatus {

    static {
        String tag = LivePublisher.class.getName();
    }

    boolean started = false;
    private boolean paused = false;
    private boolean stopped = false;
    private boolean userPaused = false;
    private TextureView textureView;
    private Context context;
    private SocketManager courseService;
    PlaybackContract.PlaybackControl streamController;
    LiveContract.LiveMessageCallback statusListener;
    private LiveStatus playerListener;

    public LivePublisher(@NonNull Context applicationContext, @NonNull TextureView textureView) {
        this.context = applicationContext;
        this.textureView = textureView;

        initController();
    }

    private void initController() {

        List<String> socketServers = new ArrayList<>();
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

        courseService = SocketManager.getInstance();
        courseService.init(socketServers, accessToken);

        streamController = new PushPresenter(context, textureView);
        streamController.setPlaybackListener(this);
    }

    @Override
    public void setMessageCallback(LiveContract.LiveMessageCallback statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void setPlayerListener(LiveStatus playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void setMuted(boolean muted) {
        streamController.setPlaybackMuted(muted);
    }

    @Override
    public boolean isPublishing() {
        long endTime = TimeUtils.parseTime(DataRepository.liveCourse.detailEndTime);
        long currentTimeMillis = System.currentTimeMillis();
        return endTime <= currentTimeMillis;
    }

    /**
     * 开启直播
     */
    @Override
    public void startPublish() {
        HeartbeatManager.getInstance().checkAllowedToLive(new StartLiveCallback(this));
    }

    /**
     * 关闭直播
     */
    @Override
    public void stopPublish() {
        paused = false;
        if (started) {
            streamController.stopPlayback();

            PlaybackServiceManager manager = PlaybackServiceManager.getInstance(context);
            manager.startUpload();

            CommandSender sender = CommandSender.getInstance();
            sender.stopStream();
            HeartbeatManager.getInstance().startHeartbeat();

            started = false;
        }
    }

    @Override
    public void pausePublish() {
        if (paused) {
            CommandSender sender = CommandSender.getInstance();
            sender.stopCamera();
        }
        userPaused = true;
        streamController.seekForward();
    }

    @Override
    public void resumePublish() {
        if (paused) {
            CommandSender sender = CommandSender.getInstance();
            sender.startCamera();
        }
        userPaused = false;
        streamController.seekBackward();
    }

    @Override
    public boolean isPaused() {
        return streamController.isPlaying();
    }

    @Override
    public int getState() {
        return streamController.getPlaybackState();
    }

    @Override
    public void release() {
        streamController.pausePlayback();
    }

    @Override
    public boolean isMuted() {
        return streamController.isPaused();
    }

    @Override
    public boolean isCameraOn() {
        return streamController.isBuffering();
    }

    @Override
    public boolean isMicOn() {
        return streamController.isMuted();
    }

    @Override
    public boolean isConnected() {
        boolean fullScreen = streamController.isFullscreen();
        if (fullScreen) {
            if (paused) {
                CommandSender sender = CommandSender.getInstance();
                sender.stopCamera();
            }
            userPaused = true;
        } else {
            if (paused) {
                CommandSender sender = CommandSender.getInstance();
                sender.startCamera();
            }
            userPaused = false;
        }
        return fullScreen;
    }

    @Override
    public void switchCamera() {
        streamController.toggleFullscreen();
        if (!stopped) {
            courseService.connect();
            stopped = true;
        }
    }

    @Override
    public void toggleBeauty() {
        streamController.reloadPlayback();
    }

    @Override
    public void toggleFlash() {
        stopPublish();

        streamController.releasePlayback();
        streamController = null;

        courseService.disconnect();
        stopped = false;

        courseService.release();
        courseService = null;

        textureView = null;
    }

    @Override
    public void pause() {
        if (playerListener != null) {
            playerListener.onPause();
        }
    }

    @Override
    public void onForeground() {
        CommandSender sender = CommandSender.getInstance();
        sender.startStream();
        HeartbeatManager.getInstance().startHeartbeat();

        if (!userPaused) {
            sender.startCamera();
        }

        paused = true;

        if (playerListener != null) {
            playerListener.onForeground();
        }
    }

    @Override
    public void onBackground() {
        if (playerListener != null) {
            playerListener.onBackground();
        }
    }

    @Override
    public void onResume() {
        if (playerListener != null) {
            playerListener.onResume();
        }
    }

    @Override
    public void onPause() {
        if (playerListener != null) {
            playerListener.onPause();
        }
    }

    @Override
    public void onReconnecting() {
        if (playerListener != null) {
            playerListener.onReconnecting();
        }
    }

    @Override
    public void onReconnected() {
        if (playerListener != null) {
            playerListener.onReconnected();
        }
    }

    @Override
    public void onComplete() {
        if (playerListener != null) {
            playerListener.onComplete();
        }
    }
}
