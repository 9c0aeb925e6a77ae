/*
 * Stand-in for the streaming engine com.zalrerex.livestreaming (camera capture, encoders,
 * GL filters, RTMP, MP4 recorder), a device- and renderer-bound engine that no registry
 * serves. Only the members that livepublish calls are here; see README "Stand-ins".
 * StreamDebug: whether the engine logs its details.
 */
package com.zalrerex.livestreaming.util;

public class StreamDebug {
    private static boolean debug;

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }
}
