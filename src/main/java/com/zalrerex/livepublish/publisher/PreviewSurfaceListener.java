/*
 * Passes a TextureView's surface lifecycle on to the publisher held by a LivePusher, reading the
 * pusher's publisher and previewing fields again at every callback.
 */
package com.zalrerex.livepublish.publisher;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

final class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {

    private LivePusher pusher;

    PreviewSurfaceListener(LivePusher pusher) {
        this.pusher = pusher;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (this.pusher.publisher != null && this.pusher.previewing) {
            this.pusher.publisher.attachPreview(surface, width, height);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Detach is skipped when preview is off, matching the attach condition above.
        if (this.pusher.publisher != null && this.pusher.previewing) {
            this.pusher.publisher.detachPreview(true);
        }
        // Returning true tells TextureView that it may release the SurfaceTexture itself once this
        // callback returns.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Unlike attach and detach, resizing is forwarded whether or not preview is on.
        if (this.pusher.publisher != null) {
            this.pusher.publisher.resizePreview(width, height);
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        return;
    }

}
