/*
 * Wraps LivePusher for the camera live stream. The constructor takes bitrate and fps from the
 * logged-in user, overrides them with DataRepository.streamSetting when it exists, configures
 * preview, camera and filters, and registers itself as the pusher's status listener. Status events
 * are passed on to an optional eventListener. They also start or stop a scheduler that sends
 * CommandSender's elapsed time to the stream as a "disposeTime" event every 5 seconds. release
 * stops the scheduler and frees the pusher; methods that call streamer without a null check must
 * not be used after that.
 */
package com.zalrerex.cloudlivepublish.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.TextureView;

import com.zalrerex.cloudlivepublish.command.CommandSender;
import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.cloudlivepublish.model.bean.StreamSetting;
import com.zalrerex.cloudlivepublish.contract.StreamContract;
import com.zalrerex.livepublish.filter.BlurFilter;
import com.zalrerex.livepublish.filter.ToneFilter;
import com.zalrerex.livepublish.listener.LiveStatus;
import com.zalrerex.livepublish.publisher.LivePusher;
import com.zalrerex.livestreaming.filter.base.BaseFilter;
import com.zalrerex.livestreaming.filter.base.FilterGroup;
import com.zalrerex.livestreaming.util.StreamDebug;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 直播器
 */
public class StreamPublisher implements StreamContract.StreamControl, LiveStatus {
    /**
     * Holds the publisher weakly so a pending scheduled run does not keep a released publisher
     * alive; a cleared reference makes the run do nothing.
     */
    static class StatsTask implements Runnable {
        private WeakReference<StreamPublisher> publisher;

        public StatsTask(StreamPublisher streamPublisher) {
            publisher = new WeakReference<>(streamPublisher);
        }

        @Override
        public void run() {
            StreamPublisher streamPublisher = publisher.get();
            if (streamPublisher != null) {
                streamPublisher.reportStats();
            }
        }
    }


    private Context context;
    /**
     * Set to null by release; only the preview methods and reportStats check it for null.
     */
    protected LivePusher streamer;

    private ScheduledExecutorService reportScheduler;
    /**
     * Event name under which the elapsed time is sent to the stream.
     */
    private static String DISPOSE_TIME_KEY = "disposeTime";

    /**
     * Used only when no streamSetting exists; the user bean provides no size.
     */
    private int width = 320;
    private int height = 240;
    private LiveStatus eventListener;

    /**
     * @param context
     * @param textureView 用于预览
     */
    public StreamPublisher(@NonNull Context context, final @NonNull TextureView textureView) {
        // Uses filter type 1, the only type for which the skin-blur filters below can be applied.
        this(context, textureView, 1);
    }

    public StreamPublisher(@NonNull Context context, final @NonNull TextureView textureView, int filterType) {
        this.context = context;

        StreamDebug.setDebugMode(false);

        // DataRepository.userBean must be non-null here, so a user must be logged in or restored
        // first.
        int bitrate = DataRepository.userBean.bitrate;
        int fps = DataRepository.userBean.fps;
        StreamSetting streamSetting = DataRepository.streamSetting;
        boolean isSkinBlur = DataRepository.isSkinBlur;
        if (streamSetting != null) {
            bitrate = streamSetting.bitrate;
            fps = streamSetting.fps;
            width = streamSetting.width;
            height = streamSetting.height;
        }

        streamer = new LivePusher(this.context); //创建推流对象
        streamer.setFilterType(filterType);
        streamer.setTextureView(textureView);   //预览控件
        streamer.setCameraId(1);   //摄像头
        streamer.setQuality(1); //分辨率
        // Height is passed first; with the defaults this is setResolution(240, 320).
        streamer.setResolution(height, width);
        streamer.setBitrate(bitrate);  //码率
        streamer.setFps(fps);  //帧率
        streamer.setHdPreview(true);  //获取高清预览
        streamer.setLiveStatus(this);  //播放事件监听
        streamer.setMirror(false); //画面镜像
        // The blur and tone filter group is applied only when skin blur is on and filterType is 1;
        // any other combination streams without it.
        if (isSkinBlur && filterType == 1) {
            //设置美颜
            LinkedList<BaseFilter> filters = new LinkedList<>();
            filters.add(new BlurFilter(2));
            filters.add(new ToneFilter());
            streamer.setHardVideoFilter(new FilterGroup(filters));
        }
    }

    @Override
    public void setPublishListener(LiveStatus listener) {
        this.eventListener = listener;
    }

    @Override
    public void setAudioMuted(boolean muted) {
        streamer.setAudioMuted(muted);
    }

    @Override
    public boolean isStreaming() {
        return streamer.isStreaming();
    }

    @Override
    public void startPublish() {
        // When the media config is missing or its URL is empty, this returns without starting the
        // stream and without any callback.
        String rtmpPushUrl = "";
        if (DataRepository.mediaConfig != null) {
            rtmpPushUrl = DataRepository.mediaConfig.getRtmpPushUrl();
        }

        if (!TextUtils.isEmpty(rtmpPushUrl)) {   //推流地址
            streamer.setUrl(rtmpPushUrl);
            streamer.startStream();
        }
    }

    @Override
    public void stopPublish() {
        streamer.stopStream();
    }

    @Override
    public int getCurrentRate() {
        return streamer.getCurrentRate();
    }

    @Override
    public void swapCamera() {
        streamer.swapCamera();
    }

    @Override
    public boolean isAudioMuted() {
        return streamer.isAudioMuted();
    }

    @Override
    public boolean toggleAudioMuted() {
        // Reads the current state, sets its opposite and returns the new muted value.
        boolean muted = !streamer.isAudioMuted();
        streamer.setAudioMuted(muted);
        return muted;
    }

    @Override
    public void stopCamera() {
        streamer.switchFilter();
    }

    @Override
    public void startCamera() {
        streamer.restoreFilter();
    }

    @Override
    public boolean isCameraStopped() {
        return streamer.isFilterActive();
    }

    @Override
    public boolean toggleCamera() {
        //开关摄像头画面
        if (streamer.isFilterActive()) {
            streamer.restoreFilter();
        } else {
            streamer.switchFilter();
        }
        return streamer.isFilterActive();
    }

    @Override
    public void resumePreview() {
        if (streamer != null) {
            streamer.resumePreview();
        }
    }

    @Override
    public void pausePreview() {
        if (streamer != null) {
            streamer.pausePreview();
        }
    }

    @Override
    public void release() {
        // The timer is stopped first so that no report runs against a pusher that is being
        // released.
        stopReportTimer();
        eventListener = null;
        if (streamer != null) {
            streamer.release();
            streamer = null;
        }
    }

    @Override
    public void onPublishStopped() {
        stopReportTimer();
        if (eventListener != null) {
            eventListener.onPublishStopped();
        }
    }

    @Override
    public void onPublishStarted() {
        // The report timer follows the publish lifecycle: it starts on publish start and on
        // reconnect, and stops on stop, failure and disconnect.
        startReportTimer();
        if (eventListener != null) {
            eventListener.onPublishStarted();
        }
    }

    @Override
    public void onConnecting() {
        if (eventListener != null) {
            eventListener.onConnecting();
        }
    }

    @Override
    public void onPublishFailed() {
        stopReportTimer();
        if (eventListener != null) {
            eventListener.onPublishFailed();
        }
    }

    @Override
    public void onReconnecting() {
        if (eventListener != null) {
            eventListener.onReconnecting();
        }
    }

    @Override
    public void onDisconnected() {
        stopReportTimer();
        if (eventListener != null) {
            eventListener.onDisconnected();
        }
    }

    @Override
    public void onReconnected() {
        startReportTimer();
        if (eventListener != null) {
            eventListener.onReconnected();
        }
    }

    @Override
    public void onStreamResumed() {
        if (eventListener != null) {
            // A resumed stream is passed on to the outer listener as a reconnect event.
            eventListener.onReconnected();
        }
    }

    /**
     * 启动统计数据上报定时器
     */
    public void startReportTimer() {
        // Stopping first keeps at most one scheduler running when start events repeat, for example
        // a reconnect after a start.
        stopReportTimer();
        reportScheduler = Executors.newSingleThreadScheduledExecutor();
        // The first run happens immediately (delay 0), then every 5000 ms.
        reportScheduler.scheduleAtFixedRate(new StatsTask(this), 0, 5 * 1000L, TimeUnit.MILLISECONDS);
    }

    /**
     * 停止统计数据上报定时器
     */
    public void stopReportTimer() {
        if (reportScheduler != null) {
            // shutdownNow also interrupts a run in progress; clearing the field makes the next
            // start create a new executor.
            reportScheduler.shutdownNow();
            reportScheduler = null;
        }
    }


    /**
     * 上报推流时长
     */
    public void reportStats() {
        // The field is copied into a local so that a concurrent release nulling it cannot cause a
        // null dereference between the check and the call.
        LivePusher streamer = this.streamer;
        if (streamer != null) {
            // One is added to the elapsed time before sending; an elapsed value of 42 is sent as
            // "43.0".
            float disposeTime = CommandSender.getInstance().getElapsedTime() + 1.0F;
            streamer.sendEvent(DISPOSE_TIME_KEY, String.valueOf(disposeTime));
        }
    }

}
