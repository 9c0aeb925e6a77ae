/*
 * Stand-in launcher (not a vendor service): starts the stand-in backends in one process, sharing
 * one {@link State}: the HTTP hosts on 127.0.0.1:80 and 443 (lecture API, vendor gateway, Q&A, NGB lookup,
 * files, web pages), the socket.io room, the FTP server and the RTMP push listener. Run on its own with
 * {@code mvn -q test-compile exec:java -Dexec.mainClass=standin.Backends -Dexec.classpathScope=test}.
 */
package standin;

import java.io.IOException;

public final class Backends {
    /** Held while a stand-in answers; a test that holds it keeps every answer back. */
    public static final Object LOCK = new Object();
    static final String SEED = "stubs/seed.json";
    private static volatile State state;
    private static Http http;
    public static final Room room = new Room();
    public static final Ftp ftp = new Ftp();
    public static final RtmpNode rtmp = new RtmpNode();

    private Backends() {
    }

    public static State state() {
        return state;
    }

    /** Starts every stand-in once; later calls only make sure FTP and RTMP run again. */
    public static synchronized void start() throws Exception {
        if (http == null) {
            // the same JVM may load this class again (a test runner's other class loader): hand the ports over
            Object running = System.getProperties().get("standin.stop");
            if (running instanceof Runnable) {
                ((Runnable) running).run();
            }
            System.getProperties().put("standin.stop", (Runnable) Backends::stop);
            state = State.load(SEED);
            http = new Http(80, 443);
            VendorApi vendor = new VendorApi(room);
            http.route("lecture-api.example", new LectureApi());
            for (String host : new String[]{"api.vendor.example", "open.vendor.example", "ngb.vendor.example"}) {
                http.route(host, vendor);
            }
            http.route("files.example", new Files());
            http.route("lecture.example", new Files());
            http.start();
            room.start();
        }
        ftp.start();
        rtmp.start();
    }

    static synchronized void stop() {
        if (http != null) {
            http.stop();
            room.stop();
            http = null;
        }
        ftp.stop();
        try {
            rtmp.stop();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** Back to the seed data, as if the servers had just started. */
    public static void reset() throws IOException {
        synchronized (LOCK) {
            state = State.load(SEED);
        }
        Ftp.clear();
    }

    static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    public static void main(String[] args) throws Exception {
        start();
        log("running; hosts: see stubs/hosts");
        Thread.currentThread().join();
    }
}
