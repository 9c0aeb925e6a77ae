package com.zalrerex.livepublish.publisher;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

final class GET implements TextureView.SurfaceTextureListener {

    private LivePusher cache;

    GET(LivePusher cache) {
        this.cache = cache;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (this.cache.publisher != null && this.cache.previewing) {
            this.cache.publisher.attachPreview(surface, width, height);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this.cache.publisher != null && this.cache.previewing) {
            this.cache.publisher.detachPreview(true);
        }
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (this.cache.publisher != null) {
            this.cache.publisher.resizePreview(width, height);
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        return;
    }

}
