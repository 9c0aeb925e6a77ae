/*
 * Stand-in backend state (not the vendor's server): teachers, students, courses, payments, rewards,
 * withdrawals, sessions and captchas of the lecture API, and the lives, commands and uploads of the
 * cloud-live gateway. Loaded from stubs/seed.json; every figure the stand-ins return is computed here.
 */
package standin;

import com.google.gson.Gson;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public final class State {
    static final long DAY = 24 * 3600;

    public static class Teacher {
        public int uid;
        public String phone, password, nickname, avatar, bankcard, name, pushMode;
        public boolean broadcast;
        String token, authtoken;
    }

    public static class Student {
        public int uid;
        public String nickname;
    }

    public static class Course {
        public int id, teacher, type, tryTime, minutes, lives, playbacks, startInMinutes;
        public int onsale = 1;
        public String title, price, description, image;
        public long startTime, endTime;
        boolean deleted;

        String openid() {
            return "cl" + id;
        }
    }

    public static class Money {
        public int student, course, daysAgo;
        public String price;
        long time;
    }

    public static class Withdrawal {
        int teacher;
        float money, fee;
        String bankcard, name;
        long time;
    }

    public static class Document {
        public int id, course, pages;
        public String name;
        String md5;
    }

    public static class Session {
        final String id = UUID.randomUUID().toString().replace("-", "");
        int uid;
        String csrf, resetPhone;
        long expiresAt = Long.MAX_VALUE;
    }

    /** One live of a course, created by the gateway's live.cmd start. */
    public static class Live {
        public final String liveid, course;
        public final int teacher;
        public final String codes = UUID.randomUUID().toString().substring(0, 8);
        public final List<Map<String, Object>> commands = new ArrayList<>();
        public final Map<String, String> notice = new HashMap<>();

        Live(String liveid, String course, int teacher) {
            this.liveid = liveid;
            this.course = course;
            this.teacher = teacher;
        }
    }

    public static class Heartbeat {
        public final int teacher;
        public final long time;
        public final String status;

        Heartbeat(int teacher, long time, String status) {
            this.teacher = teacher;
            this.time = time;
            this.status = status;
        }
    }

    public static class Update {
        public int verCode;
        public String verName;
    }

    public float serviceRate, withdrawFeeRate, withdrawFeeMin;
    public Update update;
    public List<Teacher> teachers;
    public List<Student> students;
    public List<Course> courses;
    public List<Money> payments, rewards;
    public List<Document> documents;
    /** Whether files.example answers the update feed. */
    public transient boolean feedOnline = true;
    /** How many times the update feed was asked for. */
    public transient int feedRequests;
    /** Requests ("host/path" or a gateway command) answered with an error page of this HTTP status instead. */
    public final transient Map<String, Integer> outages = new java.util.concurrent.ConcurrentHashMap<>();
    /** "host/path" of each request that came over plain HTTP. */
    public final transient List<String> cleartext = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Whether ngb.vendor.example answers the node lookup. */
    public transient boolean ngbOnline = true;
    public final transient List<Withdrawal> withdrawals = new ArrayList<>();
    public final transient Map<String, Session> sessions = new HashMap<>();
    /** Captchas by "type:phone", as the SMS gateway would have sent them. */
    public final transient Map<String, String> captchas = new HashMap<>();
    public final transient Map<String, byte[]> files = new HashMap<>();
    public final transient Map<String, Live> lives = new HashMap<>();
    public final transient List<Live> liveOrder = new ArrayList<>();
    public final transient List<String> gatewayCalls = new ArrayList<>();
    public final transient List<Heartbeat> heartbeats = new ArrayList<>();
    /** Pictures uploaded through document.uploadUrl, by md5. */
    public final transient Map<String, String> pictures = new HashMap<>();

    static State load(String path) throws IOException {
        try (Reader reader = new FileReader(path)) {
            State state = new Gson().fromJson(reader, State.class);
            long now = now();
            for (Course course : state.courses) {
                course.startTime = now + course.startInMinutes * 60L;
                course.endTime = course.startTime + course.minutes * 60L;
                course.image = "http://files.example/images/course-" + course.id + ".png";
            }
            for (Teacher teacher : state.teachers) {
                teacher.avatar = "http://files.example/images/avatar-" + teacher.uid + ".png";
            }
            for (Money payment : state.payments) {
                payment.price = course(state, payment.course).price;
            }
            for (Money money : all(state.payments, state.rewards)) {
                money.time = now - money.daysAgo * DAY;
            }
            return state;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    static String amount(double value) {
        return String.format("%.2f", value);
    }

    static String code(int digits) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            builder.append(ThreadLocalRandom.current().nextInt(10));
        }
        return builder.toString();
    }

    private static List<Money> all(List<Money> a, List<Money> b) {
        List<Money> list = new ArrayList<>(a);
        list.addAll(b);
        return list;
    }

    private static Course course(State state, int id) {
        for (Course course : state.courses) {
            if (course.id == id) {
                return course;
            }
        }
        return null;
    }

    public Course course(int id) {
        Course course = course(this, id);
        return course == null || course.deleted ? null : course;
    }

    public Course courseByOpenid(String openid) {
        for (Course course : courses) {
            if (!course.deleted && course.openid().equals(openid)) {
                return course;
            }
        }
        return null;
    }

    public Teacher teacher(int uid) {
        for (Teacher teacher : teachers) {
            if (teacher.uid == uid) {
                return teacher;
            }
        }
        return null;
    }

    public Teacher teacherByPhone(String phone) {
        for (Teacher teacher : teachers) {
            if (teacher.phone.equals(phone)) {
                return teacher;
            }
        }
        return null;
    }

    Teacher teacherBy(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Teacher teacher : teachers) {
            if (value.equals("token".equals(field) ? teacher.token : teacher.authtoken)) {
                return teacher;
            }
        }
        return null;
    }

    public Student student(int uid) {
        for (Student student : students) {
            if (student.uid == uid) {
                return student;
            }
        }
        return null;
    }

    /** The teacher's courses, newest first, deleted ones left out. */
    public List<Course> coursesOf(int teacher) {
        List<Course> list = new ArrayList<>();
        for (int i = courses.size() - 1; i >= 0; i--) {
            Course course = courses.get(i);
            if (course.teacher == teacher && !course.deleted) {
                list.add(course);
            }
        }
        return list;
    }

    /** The payments (or rewards) to the teacher's courses, newest first. */
    List<Money> moneyOf(List<Money> source, int teacher) {
        List<Money> list = new ArrayList<>();
        for (Money money : source) {
            Course course = course(this, money.course);
            if (course != null && course.teacher == teacher) {
                list.add(money);
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    List<Money> moneyOfCourse(List<Money> source, int courseId) {
        List<Money> list = new ArrayList<>();
        for (Money money : source) {
            if (money.course == courseId) {
                list.add(money);
            }
        }
        return list;
    }

    /** What the teacher keeps of a sale after the platform's service fee. */
    double net(String price) {
        return Double.parseDouble(price) * (1 - serviceRate);
    }

    double sales(List<Money> payments) {
        double sum = 0;
        for (Money payment : payments) {
            sum += net(payment.price);
        }
        return sum;
    }

    double sum(List<Money> list) {
        double sum = 0;
        for (Money money : list) {
            sum += Double.parseDouble(money.price);
        }
        return sum;
    }

    double balance(int teacher) {
        double balance = sales(moneyOf(payments, teacher)) + sum(moneyOf(rewards, teacher));
        for (Withdrawal withdrawal : withdrawalsOf(teacher)) {
            balance -= withdrawal.money;
        }
        return Math.round(balance * 100) / 100.0;
    }

    List<Withdrawal> withdrawalsOf(int teacher) {
        List<Withdrawal> list = new ArrayList<>();
        for (Withdrawal withdrawal : withdrawals) {
            if (withdrawal.teacher == teacher) {
                list.add(withdrawal);
            }
        }
        return list;
    }

    Set<Integer> studentsOf(List<Money> payments) {
        Set<Integer> set = new LinkedHashSet<>();
        for (Money payment : payments) {
            set.add(payment.student);
        }
        return set;
    }

    public boolean signedIn(int uid) {
        for (Session session : sessions.values()) {
            if (session.uid == uid && session.expiresAt >= now()) {
                return true;
            }
        }
        return false;
    }

    public Live live(String liveid) {
        return lives.get(liveid);
    }

    /** The newest live of a course, or null. */
    public Live lastLive(String openid) {
        for (int i = liveOrder.size() - 1; i >= 0; i--) {
            if (liveOrder.get(i).course.equals(openid)) {
                return liveOrder.get(i);
            }
        }
        return null;
    }

    Live newLive(String openid, int teacher) {
        Live live = new Live(String.valueOf(80000 + liveOrder.size() + 1), openid, teacher);
        lives.put(live.liveid, live);
        liveOrder.add(live);
        Course course = courseByOpenid(openid);
        if (course != null) {
            course.lives++;
        }
        return live;
    }
}
