/*
 * Stand-in for the vendor's socket.io room server (not the vendor's service), on netty-socketio:
 * members join with the access_token that course.init handed out; "income" commands from the teacher
 * or a student's client are relayed to the room as "_broadcast"; joins and leaves carry the online
 * total; answers posted to interaction.php come back as "question:reply".
 */
package standin;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.Http.obj;

public final class Room {
    static final String HOST = "room.vendor.example";
    static final int PORT = 9092;

    static final class Member {
        String room, nickname, avatar, role;
        int uid;
    }

    private final Map<String, Member> tokens = new HashMap<>();
    /** Who asked each question, by qid. */
    private final Map<Integer, Member> questions = new HashMap<>();
    private int nextId = 1;
    private SocketIOServer server;

    static String addresses() {
        return "[\"http://" + HOST + ":" + PORT + "\"]";
    }

    /** An access token that lets a member (teacher or student) into a course's room. */
    public synchronized String token(String room, int uid, String nickname, String avatar, String role) {
        Member member = new Member();
        member.room = room;
        member.uid = uid;
        member.nickname = nickname;
        member.avatar = avatar;
        member.role = role;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, member);
        return token;
    }

    /** What a student's client uses to join the room of a course. */
    public String studentToken(String openid, int uid) {
        State.Student student = Backends.state().student(uid);
        return token(openid, uid, student.nickname, "http://files.example/images/avatar-" + uid + ".png", "student");
    }

    void start() {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(PORT);
        config.getSocketConfig().setReuseAddress(true);
        config.setAuthorizationListener(data -> member(data.getSingleUrlParam("access_token")) != null);
        server = new SocketIOServer(config);
        server.addConnectListener(client -> {
            Member member = member(client);
            client.joinRoom(member.room);
            client.sendEvent("member:join:me", obj("member", describe(member), "online", obj("total", total(member.room))));
            broadcast(member.room, "member:join:other", obj("member", describe(member), "total", total(member.room)));
        });
        server.addDisconnectListener(client -> {
            Member member = member(client);
            if (member != null) {
                client.leaveRoom(member.room);
                broadcast(member.room, "member:leave", obj("xid", member.uid, "total", total(member.room)));
            }
        });
        server.addEventListener("income", Map.class, (client, data, ack) -> income(member(client), data, ack));
        server.start();
    }

    void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private synchronized Member member(String token) {
        return token == null ? null : tokens.get(token);
    }

    private Member member(SocketIOClient client) {
        return member(client.getHandshakeData().getSingleUrlParam("access_token"));
    }

    private int total(String room) {
        return server.getRoomOperations(room).getClients().size();
    }

    private void broadcast(String room, String cmd, Map<String, Object> args) {
        server.getRoomOperations(room).sendEvent("_broadcast", obj("cmd", cmd, "args", args));
    }

    private static Map<String, Object> describe(Member member) {
        return obj("xid", member.uid, "uid", String.valueOf(member.uid), "nickname", member.nickname,
                "avatar", member.avatar, "role", member.role, "gender", 0);
    }

    private void income(Member member, Map<?, ?> data, AckRequest ack) {
        String cmd = String.valueOf(data.get("cmd"));
        Object list = data.get("args");
        Map<?, ?> args = list instanceof List && !((List<?>) list).isEmpty() && ((List<?>) list).get(0) instanceof Map
                ? (Map<?, ?>) ((List<?>) list).get(0) : new HashMap<>();
        long now = State.now();
        Map<String, Object> out = describe(member);
        Object answer = obj("code", 0);
        switch (cmd) {
            case "chat:send": {
                Object msg = args.get("msg");
                if (msg == null || String.valueOf(msg).trim().isEmpty()) {
                    answer = obj("code", 1, "msg", "消息不能为空");
                    break;
                }
                out.put("msg", msg);
                out.put("time", now);
                out.put("chat", obj("grant", 1, "enable", 1));
                broadcast(member.room, cmd, out);
                break;
            }
            case "flower:send":
                out.put("amount", args.get("amount"));
                out.put("sendtime", now);
                broadcast(member.room, cmd, out);
                break;
            case "question:ask": {
                int qid;
                synchronized (this) {
                    qid = nextId++;
                    questions.put(qid, member);
                }
                out.put("qid", qid);
                out.put("sn", qid);
                out.put("time", now);
                out.put("content", args.get("content"));
                broadcast(member.room, cmd, out);
                break;
            }
            case "third:reward": {
                Object money = args.get("money");
                reward(member, String.valueOf(money));
                broadcast(member.room, cmd, obj("t", now, "uniqid", UUID.randomUUID().toString(), "money", money,
                        "nickname", member.nickname, "type", args.get("type")));
                break;
            }
            default:
                answer = obj("code", 1, "msg", "未知命令 " + cmd);
        }
        if (ack.isAckRequested()) {
            ack.sendAckData(answer);
        }
    }

    /** A student's reward is income for the course's teacher. */
    private void reward(Member member, String money) {
        synchronized (Backends.LOCK) {
            State state = Backends.state();
            State.Course course = state.courseByOpenid(member.room);
            if (course != null && state.student(member.uid) != null) {
                State.Money reward = new State.Money();
                reward.student = member.uid;
                reward.course = course.id;
                reward.price = State.amount(Double.parseDouble(money));
                reward.time = State.now();
                state.rewards.add(reward);
            }
        }
    }

    /** The teacher's answer to a question, posted to interaction.php. */
    Object reply(String accessToken, int replyId, String content) {
        Member member = member(accessToken);
        Member asker;
        int qid;
        synchronized (this) {
            asker = questions.get(replyId);
            qid = nextId++;
        }
        if (member == null) {
            return obj("code", -1, "msg", "access_token 无效");
        }
        if (asker == null || !asker.room.equals(member.room)) {
            return obj("code", 1, "msg", "问题不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return obj("code", 1, "msg", "回复内容不能为空");
        }
        Map<String, Object> out = describe(member);
        out.put("replyId", replyId);
        out.put("qid", qid);
        out.put("time", State.now());
        out.put("content", content);
        broadcast(member.room, "question:reply", out);
        return obj("code", 0, "msg", "");
    }
}
