/*
 * Mirrors a TextureView preview horizontally and starts or stops preview on the current camera,
 * which can be swapped after a camera switch.
 */
package com.zalrerex.livepublish.preview;

import android.content.Context;
import android.hardware.Camera;
import android.view.TextureView;

/**
 * 预览控制：镜像预览画面，切换摄像头后跟随新的摄像头，暂停与恢复预览
 */
public class PreviewController {
    private TextureView textureView;
    private Camera camera;

    public PreviewController(Context context, boolean mirror, TextureView textureView, Camera camera) {
        this.textureView = textureView;
        this.camera = camera;
        if (textureView != null) {
            // A scale X of -1 flips the view left to right.
            textureView.setScaleX(mirror ? -1 : 1);
        }
    }

    public void updateCamera(Camera camera) {
        this.camera = camera;
    }

    public void pause() {
        // Calls are skipped while no camera is set, including after release.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void resume() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void release() {
        textureView = null;
        camera = null;
    }
}
