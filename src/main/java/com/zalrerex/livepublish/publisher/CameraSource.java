/*
 * VideoClient subclass whose only addition is a public accessor for its superclass's camera field,
 * which Publisher uses to expose the active camera.
 */
package com.zalrerex.livepublish.publisher;

import android.hardware.Camera;

import com.zalrerex.livestreaming.client.VideoClient;
import com.zalrerex.livestreaming.model.CoreParameters;

public final class CameraSource extends VideoClient {

    public CameraSource(CoreParameters parameters) {
        super(parameters);
    }

    public final Camera getCamera() {
        return this.camera;
    }

}
