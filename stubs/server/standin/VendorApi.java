/*
 * Stand-in for the cloud-live vendor's HTTP side (not the vendor's service): the gateway at
 * api.vendor.example with its commands, the picture upload and the recording notice, the Q&A post at
 * open.vendor.example and the NGB node lookup at ngb.vendor.example, over the same {@link State}.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.Http.Request;
import standin.State.Course;
import standin.State.Live;
import standin.State.Teacher;

import static standin.Http.obj;
import static standin.LectureApi.fail;
import static standin.LectureApi.ok;

final class VendorApi implements Http.Host {
    static final String PUSH_HOST = "push.vendor.example";
    private final Room room;
    /** Each teacher's newest live: the commands that follow its start (and its stop) belong to it. */
    private final Map<Integer, Live> running = new HashMap<>();
    private State state;

    VendorApi(Room room) {
        this.room = room;
    }

    @Override
    public void handle(Request r) throws IOException {
        if (r.host.startsWith("ngb.")) {
            State state = Backends.state();
            if (!state.ngbOnline) {
                return; // the connection closes with no answer, as when the node is down
            } else if (!r.path.equals("/channel")) {
                r.send(404, "text/plain", new byte[0]);
            } else {
                r.send(200, "text/plain", InetAddress.getByName(PUSH_HOST).getHostAddress().getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        Object answer;
        synchronized (Backends.LOCK) {
            state = Backends.state();
            if (r.host.startsWith("open.")) {
                answer = room.reply(r.param("access_token"), r.intParam("replyId", -1), r.param("content"));
            } else if (r.path.equals("/upload/picture")) {
                answer = picture(r.files.get("Filedata"));
            } else if (r.path.equals("/vod/notify")) {
                answer = notice(r);
            } else {
                answer = gateway(r.param("cmd"), params(r.param("params")), state.teacherBy("authtoken", r.param("authtoken")));
            }
        }
        r.json(answer);
    }

    private static JsonObject params(String raw) throws IOException {
        try {
            return JsonParser.parseString(URLDecoder.decode(raw, "UTF-8")).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String text(JsonObject params, String key) {
        JsonElement element = params.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private Object gateway(String cmd, JsonObject params, Teacher teacher) {
        state.gatewayCalls.add(cmd + ("course.init".equals(cmd) ? " " + text(params, "course_id") : ""));
        if ("user.login.auto".equals(cmd)) {
            return login(state.teacherBy("token", text(params, "token")), null);
        }
        if ("user.login".equals(cmd)) {
            Teacher byBid = state.teacher((int) Float.parseFloat(text(params, "bid").isEmpty() ? "0" : text(params, "bid")));
            return login(byBid, text(params, "password"));
        }
        if (teacher == null) {
            return fail(-1, "authtoken 无效，请重新登录");
        }
        switch (cmd) {
            case "user.broadcasting":
                return teacher.broadcast ? ok("") : fail(1, "该账号未开通直播权限");
            case "course.init": {
                Course course = own(text(params, "course_id"), teacher);
                if (course == null) {
                    return fail(1, "课程不存在");
                }
                return obj("code", 0, "msg", "", "data", obj("access_token", room.token(course.openid(), teacher.uid,
                        teacher.nickname, teacher.avatar, "spadmin"), "websocket", Room.addresses(),
                        "width", 640, "height", 480, "fps", 15, "bitrate", 600 * 1024));
            }
            case "user.heartbeat": {
                JsonObject beat = JsonParser.parseString(text(params, "json")).getAsJsonObject();
                state.heartbeats.add(new State.Heartbeat(teacher.uid, beat.get("time").getAsLong(), text(beat, "status")));
                return ok("");
            }
            case "live.cmd":
                return command(JsonParser.parseString(text(params, "clientCmd")).getAsJsonObject(), teacher);
            case "course.list": {
                List<Object> list = new ArrayList<>();
                long now = State.now();
                for (Course course : state.coursesOf(teacher.uid)) {
                    list.add(obj("course_id", course.openid(), "course_name", course.title,
                            "start_time", State.format("MM-dd HH:mm", course.startTime),
                            "start_time_detail", State.format("yyyy-MM-dd HH:mm:ss", course.startTime),
                            "end_time", State.format("MM-dd HH:mm", course.endTime),
                            "end_time_detail", State.format("yyyy-MM-dd HH:mm:ss", course.endTime),
                            "status", now < course.startTime ? 1 : now < course.endTime ? 2 : 3));
                }
                return obj("code", 0, "msg", "", "data", list);
            }
            case "course.add":
                return addCourse(teacher, text(params, "course_name"), text(params, "start_time"), text(params, "end_time"));
            case "document.list": {
                Course course = own(text(params, "course_id"), teacher);
                List<Object> list = new ArrayList<>();
                for (State.Document document : state.documents) {
                    if (course != null && document.course == course.id) {
                        list.add(obj("name", document.name, "id", String.valueOf(document.id),
                                "thumbnail", docUrl(document, "thumb/1")));
                    }
                }
                return obj("code", 0, "msg", "", "data", list);
            }
            case "document.get":
                return document(text(params, "id"), teacher);
            case "course.uploadUrl.vod": {
                Live live = state.live(text(params, "liveid"));
                if (live == null || live.teacher != teacher.uid) {
                    return fail(1, "直播不存在");
                }
                return obj("code", 0, "api", "http://api.vendor.example/vod/notify", "host", Ftp.HOST, "port", Ftp.PORT,
                        "codes", live.codes, "params", obj("bid", String.valueOf(teacher.uid), "liveid", live.liveid));
            }
            case "document.uploadUrl": {
                List<Object> known = new ArrayList<>();
                JsonElement md5s = params.get("fileMd5");
                if (md5s != null && md5s.isJsonArray()) {
                    for (JsonElement md5 : md5s.getAsJsonArray()) {
                        if (state.pictures.containsKey(md5.getAsString())) {
                            known.add(pictureData(md5.getAsString()));
                        }
                    }
                }
                return obj("code", 0, "msg", "", "data", obj("uploadUrl", "http://api.vendor.example/upload/picture",
                        "documents", known));
            }
            default:
                return fail(404, "未知命令 " + cmd);
        }
    }

    private Object login(Teacher teacher, String password) {
        if (teacher == null || (password != null && !password.equals(teacher.password))) {
            return fail(1, password == null ? "登录已失效，请重新登录" : "账号或密码错误");
        }
        teacher.authtoken = UUID.randomUUID().toString().replace("-", "");
        return obj("code", 0, "msg", "", "data", obj("access_token", room.token("lobby-" + teacher.uid, teacher.uid,
                teacher.nickname, teacher.avatar, "spadmin"), "nickname", teacher.nickname,
                "xid", String.valueOf(teacher.uid), "bid", teacher.uid, "partner_id", "p" + teacher.uid,
                "roomid", "r" + teacher.uid, "authtoken", teacher.authtoken, "fps", 15, "bitrate", 600 * 1024,
                "websocket", Room.addresses(), "heartbeat", 60));
    }

    private Course own(String openid, Teacher teacher) {
        Course course = state.courseByOpenid(openid);
        return course != null && course.teacher == teacher.uid ? course : null;
    }

    private Object command(JsonObject command, Teacher teacher) {
        String t = text(command, "t");
        if ("start".equals(t)) {
            Course course = own(text(command, "course_id"), teacher);
            if (!teacher.broadcast || course == null) {
                return fail(1, course == null ? "课程不存在" : "该账号未开通直播权限");
            }
            Live live = state.newLive(course.openid(), teacher.uid);
            live.commands.add(new Gson().fromJson(command, Map.class));
            running.put(teacher.uid, live);
            String path = "live" + live.liveid;
            return obj("code", 0, "msg", "", "roomid", "r" + teacher.uid, "data", obj("rtmpPath", path,
                    "liveid", live.liveid, "rtmpMode", "1", "roomUrl", "http://lecture.example/live/" + course.id,
                    "rtmpServer", obj("push", "rtmp://" + PUSH_HOST + "/live", "get", "rtmp://pull.vendor.example/live",
                            "hls", "http://pull.vendor.example/hls", "hdl", "http://pull.vendor.example/flv",
                            "ip", "", "server", PUSH_HOST, "pushMode", teacher.pushMode,
                            "ngbpush", "rtmp://ngb.vendor.example", "nbgippush", "")));
        }
        Live live = running.get(teacher.uid);
        if (live == null) {
            return fail(1, "直播未开始");
        }
        live.commands.add(new Gson().fromJson(command, Map.class));
        return ok("");
    }

    private Object addCourse(Teacher teacher, String name, String start, String end) {
        long startTime = parse(start);
        long endTime = parse(end);
        if (name.isEmpty() || startTime <= 0 || endTime <= startTime) {
            return fail(1, "课程信息不正确");
        }
        Course course = new Course();
        course.id = state.courses.get(state.courses.size() - 1).id + 1;
        course.teacher = teacher.uid;
        course.title = name;
        course.type = 0;
        course.price = "0.00";
        course.description = "";
        course.startTime = startTime;
        course.endTime = endTime;
        course.minutes = (int) ((endTime - startTime) / 60);
        course.image = "http://files.example/images/course-" + course.id + ".png";
        state.courses.add(course);
        return ok("创建成功");
    }

    private static long parse(String time) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern).parse(time).getTime() / 1000;
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return -1;
    }

    private static String docUrl(State.Document document, String page) {
        return "http://files.example/docs/" + document.id + "/" + page + ".png";
    }

    private Object document(String id, Teacher teacher) {
        for (State.Document document : state.documents) {
            Course course = state.course(document.course);
            if (String.valueOf(document.id).equals(id) && course != null && course.teacher == teacher.uid) {
                List<Object> pictures = new ArrayList<>();
                for (int page = 1; page <= document.pages; page++) {
                    JsonArray urls = new JsonArray();
                    urls.add(docUrl(document, String.valueOf(page)));
                    JsonArray thumbs = new JsonArray();
                    thumbs.add(docUrl(document, "thumb/" + page));
                    pictures.add(obj("title", document.name + " " + page, "page", String.valueOf(page),
                            "urls", urls, "thumbnailUrls", thumbs));
                }
                return obj("code", 0, "msg", "", "data", obj("name", document.name, "id", id,
                        "thumbnail", docUrl(document, "thumb/1"), "url", "http://files.example/docs/" + document.id + "/",
                        "pictures", pictures));
            }
        }
        return fail(1, "文档不存在");
    }

    private Map<String, Object> pictureData(String md5) {
        return obj("thumb", "http://files.example/pictures/thumb/" + md5 + ".png", "name", state.pictures.get(md5),
                "url", "http://files.example/pictures/origin/" + md5 + ".png",
                "origin", "http://files.example/pictures/origin/" + md5 + ".png", "md5", md5);
    }

    private Object picture(Http.Part part) {
        if (part == null) {
            return fail(1, "没有文件");
        }
        String md5;
        try {
            md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(part.data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        state.pictures.put(md5, part.filename);
        state.files.put("/pictures/origin/" + md5 + ".png", part.data);
        state.files.put("/pictures/thumb/" + md5 + ".png", part.data);
        return obj("code", 0, "data", pictureData(md5));
    }

    private Object notice(Request r) {
        Live live = state.live(r.param("liveid"));
        if (live == null || !live.codes.equals(r.param("codes"))) {
            return fail(1, "上传凭证无效");
        }
        live.notice.putAll(r.params);
        Course course = state.courseByOpenid(live.course);
        if (course != null) {
            course.playbacks++;
        }
        return ok("");
    }
}
