package com.zalrerex.lecture;

import android.app.Activity;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;

import com.zalrerex.lecture.activity.LiveActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowCamera;

/** Tests that go into the live room of the seeded course that starts in ten minutes, on a phone-sized screen. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp")
public abstract class LiveRun extends AppRun {
    /**
     * Registers a back camera as id 0 and a front camera as id 1 before each test, so the room's
     * publisher finds a camera of either facing.
     */
    @Before
    public void cameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    /**
     * Every socket that student() connected, closed in studentsLeave() after each test so that no
     * student connection outlives its test.
     */
    private final java.util.List<io.socket.client.Socket> students = new java.util.ArrayList<>();

    @org.junit.After
    public void studentsLeave() {
        for (io.socket.client.Socket student : students) {
            student.disconnect();
        }
    }

    /** A student's client in the course's room, as the stand-in's room admits one. */
    public io.socket.client.Socket student(int uid) throws Exception {
        io.socket.client.IO.Options options = new io.socket.client.IO.Options();
        // forceNew gives each student its own connection rather than a shared one. Without
        // reconnection a dropped student stays dropped. Websocket only skips the polling
        // handshake.
        options.forceNew = true;
        options.reconnection = false;
        options.transports = new String[]{"websocket"};
        options.query = "access_token=" + standin.Backends.room.studentToken("cl301", uid);
        io.socket.client.Socket socket = io.socket.client.IO.socket("http://room.vendor.example:9092", options);
        java.util.concurrent.CountDownLatch connected = new java.util.concurrent.CountDownLatch(1);
        socket.on(io.socket.client.Socket.EVENT_CONNECT, args -> connected.countDown());
        socket.connect();
        // The test fails if the connect event does not come within ten seconds.
        org.junit.Assert.assertTrue("student could not join", connected.await(10, java.util.concurrent.TimeUnit.SECONDS));
        // Added only after a connect, because the assert above throws first. A socket that never
        // connected is not disconnected after the test.
        students.add(socket);
        return socket;
    }

    /** What a student's client sends: an app event wrapped in "income". */
    public static void send(io.socket.client.Socket student, String cmd, String key, Object value) throws Exception {
        // args is a one-element array. For example, send(s, "x", "k", 1) emits
        // {"cmd":"x","args":[{"k":1}]} under "income".
        org.json.JSONObject args = new org.json.JSONObject().put(key, value);
        student.emit("income", new org.json.JSONObject().put("cmd", cmd).put("args", new org.json.JSONArray().put(args)));
    }

    /** A field of an object, wherever in its class hierarchy it is declared. */
    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        // Walks from the runtime class up to Object. The first class that declares the name wins,
        // so a subclass field hides a superclass field with the same name.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException next) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    /** The streaming engine under the room's publisher. */
    public static com.zalrerex.livestreaming.client.BaseStreamingClient engine(Activity room) throws ReflectiveOperationException {
        // Depends on the private field names livePublisher, streamController, streamer and
        // publisher. Renaming any of them breaks this lookup.
        Object pusher = field(field(field(room, "livePublisher"), "streamController"), "streamer");
        return (com.zalrerex.livestreaming.client.BaseStreamingClient) field(pusher, "publisher");
    }

    /** The commands that the stand-in recorded for the newest live, by their "t". */
    public static java.util.List<String> commands() {
        java.util.List<String> types = new java.util.ArrayList<>();
        // With no live recorded for cl301 yet, the list stays empty.
        standin.State.Live live = server().lastLive("cl301");
        if (live != null) {
            for (java.util.Map<String, Object> command : new java.util.ArrayList<>(live.commands)) {
                Object t = command.get("t");
                // JSON numbers arrive as Double, so a "t" of 3.0 is listed as "3". Any other value
                // goes through String.valueOf, and a missing "t" becomes "null".
                types.add(t instanceof Double ? String.valueOf(((Double) t).intValue()) : String.valueOf(t));
            }
        }
        return types;
    }

    /** Starts the class from the room's start button and waits until it is live. */
    public static void startClass(Activity room) {
        click(room, R.id.iv_startOrStop);
        // The button's selected state is the sign that the class is live.
        waitFor(() -> room.findViewById(R.id.iv_startOrStop).isSelected());
    }

    /** Waits until the room's own socket is connected. */
    public static void roomConnected() {
        waitFor(() -> com.zalrerex.cloudlivepublish.presenter.SocketManager.getInstance().isConnected());
    }

    /** Schedule tab, the first course's "enter", then the live room. */
    public static LiveActivity enterFromSchedule() {
        Activity main = login();
        click(main, R.id.tab_schedule);
        RecyclerView list = (RecyclerView) shownTab(main).findViewById(R.id.rcv_course);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).findViewById(R.id.tv_enter_course).performClick();
        // Waits until the row's click has started an activity before next() takes it.
        waitFor(() -> org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        return next(LiveActivity.class);
    }
}
