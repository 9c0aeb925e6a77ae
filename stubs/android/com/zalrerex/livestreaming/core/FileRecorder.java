/*
 * Stand-in for the streaming engine com.zalrerex.livestreaming (camera capture, encoders,
 * GL filters, RTMP, MP4 recorder), a device- and renderer-bound engine that no registry
 * serves. Only the members that livepublish calls are here; see README "Stand-ins".
 * FileRecorder: the local recording of a live. With no encoder here, the file holds a line
 * for its start and one for its end.
 */
package com.zalrerex.livestreaming.core;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileRecorder {
    private static FileOutputStream out;

    public static synchronized void start(String path) {
        stop();
        try {
            out = new FileOutputStream(path, true);
            out.write(("recording " + path + " from " + System.currentTimeMillis() + "\n").getBytes("UTF-8"));
        } catch (IOException e) {
            out = null;
        }
    }

    public static synchronized void stop() {
        if (out == null) {
            return;
        }
        try {
            out.write(("until " + System.currentTimeMillis() + "\n").getBytes("UTF-8"));
            out.close();
        } catch (IOException ignored) {
            // the file stays as written
        }
        out = null;
    }
}
