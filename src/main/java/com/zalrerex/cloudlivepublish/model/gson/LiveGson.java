/*
 * Gson target for a live-session response, parsed by objectFromData into code, msg and roomid at
 * the top level plus a nested data object. That object carries the RTMP path, live id, mode and
 * room URL, and nests one more object holding the server addresses and push settings.
 */
package com.zalrerex.cloudlivepublish.model.gson;

import com.google.gson.Gson;

public class LiveGson {
    public int code;
    public LiveData data;
    public String roomid;
    public String msg;

    public static LiveGson objectFromData(String str) {
        return new Gson().fromJson(str, LiveGson.class);
    }

    public class LiveData {
        public String rtmpPath;
        public String liveid;
        public String rtmpMode;
        public String roomUrl;
        public RtmpServerData rtmpServer;

        public class RtmpServerData{
            public String push;
            public String get;
            public String hls;
            public String hdl;
            public String ip;
            public String server;
            public String pushMode;
            public String ngbpush;
            public String nbgippush;


        }
    }
}
