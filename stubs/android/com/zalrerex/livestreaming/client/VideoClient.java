/*
 * Stand-in for the streaming engine com.zalrerex.livestreaming (camera capture, encoders,
 * GL filters, RTMP, MP4 recorder), a device- and renderer-bound engine that no registry
 * serves. Only the members that livepublish calls are here; see README "Stand-ins".
 * VideoClient: opens the camera (front or back), previews it on a SurfaceTexture, swaps
 * cameras, and holds the video filters. It encodes nothing.
 */
package com.zalrerex.livestreaming.client;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.zalrerex.livestreaming.filter.hard.HardVideoFilter;
import com.zalrerex.livestreaming.filter.soft.SoftVideoFilter;
import com.zalrerex.livestreaming.model.CoreParameters;
import com.zalrerex.livestreaming.model.StreamingConfig;
import com.zalrerex.livestreaming.rtmp.DataCollector;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class VideoClient {
    protected Camera camera;
    private int cameraId;
    private boolean hdPreview;
    private SurfaceTexture previewTexture;
    private HardVideoFilter hardFilter;
    private SoftVideoFilter softFilter;
    private final ReentrantLock filterLock = new ReentrantLock();

    public VideoClient(CoreParameters parameters) {
    }

    public boolean prepare(StreamingConfig config) {
        cameraId = config.getDefaultCamera();
        hdPreview = config.isHdPreview();
        return openCamera();
    }

    private boolean openCamera() {
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (hdPreview && sizes != null && !sizes.isEmpty()) {
            Camera.Size largest = sizes.get(0);
            for (Camera.Size size : sizes) {
                if (size.width * size.height > largest.width * largest.height) {
                    largest = size;
                }
            }
            parameters.setPreviewSize(largest.width, largest.height);
            camera.setParameters(parameters);
        }
        return true;
    }

    public void start(DataCollector collector) {
    }

    public void stop() {
    }

    public boolean swapCamera() {
        if (Camera.getNumberOfCameras() < 2 || camera == null) {
            return false;
        }
        camera.stopPreview();
        camera.release();
        cameraId = cameraId == 0 ? 1 : 0;
        if (!openCamera()) {
            return false;
        }
        if (previewTexture != null) {
            startPreview(previewTexture);
        }
        return true;
    }

    void startPreview(SurfaceTexture texture) {
        previewTexture = texture;
        try {
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (IOException ignored) {
            // no preview on this surface
        }
    }

    void stopPreview() {
        previewTexture = null;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    void destroy() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void setHardVideoFilter(HardVideoFilter filter) {
        filterLock.lock();
        hardFilter = filter;
        filterLock.unlock();
    }

    public void setSoftVideoFilter(SoftVideoFilter filter) {
        filterLock.lock();
        softFilter = filter;
        filterLock.unlock();
    }

    HardVideoFilter acquireHardVideoFilter() {
        filterLock.lock();
        return hardFilter;
    }

    SoftVideoFilter acquireSoftVideoFilter() {
        filterLock.lock();
        return softFilter;
    }

    void releaseFilter() {
        filterLock.unlock();
    }
}
