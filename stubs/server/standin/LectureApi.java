/*
 * Stand-in for the lecture REST backend at lecture-api.example (not the real PHP service): the 28
 * endpoints of the app's ApiService.LectureApi, a PHPSESSID cookie session, a CSRF token for the login
 * form and SMS captchas written to the log, all over {@link State}.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.Http.Request;
import standin.State.Course;
import standin.State.Money;
import standin.State.Session;
import standin.State.Teacher;

import static standin.Http.obj;

final class LectureApi implements Http.Host {
    static final int PAGE_SIZE = 10;
    static final int SESSION_SECONDS = 7 * 24 * 3600;
    private State state;

    @Override
    public void handle(Request request) throws IOException {
        Object answer;
        synchronized (Backends.LOCK) {
            state = Backends.state();
            answer = route(request);
        }
        request.json(answer);
    }

    private Object route(Request r) {
        Session session = session(r);
        switch (r.path) {
            case "/user/get_csrf_token":
                session.csrf = UUID.randomUUID().toString();
                return obj("token", session.csrf);
            case "/user/login_check":
                return login(r, session);
            case "/sms/send/captcha":
                return sendCaptcha(r);
            case "/user/register":
                return register(r, session);
            case "/user/findpassword":
                return findPassword(r, session);
            case "/user/account":
                return resetPassword(r, session);
            default:
                break;
        }
        Teacher teacher = session.uid == 0 || session.expiresAt < State.now() ? null : state.teacher(session.uid);
        if (teacher == null) {
            return fail(-10000, "登录已过期，请重新登录");
        }
        switch (r.path) {
            case "/user/logout":
                state.sessions.remove(session.id);
                r.exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=deleted; Max-Age=0; Path=/");
                return ok("已退出登录");
            case "/teacher/index":
                return obj("code", 0, "msg", "", "data", obj("nickname", teacher.nickname, "avatar", teacher.avatar,
                        "balance", State.amount(state.balance(teacher.uid)),
                        "studentCount", state.studentsOf(state.moneyOf(state.payments, teacher.uid)).size(),
                        "saleTotal", state.moneyOf(state.payments, teacher.uid).size()));
            case "/teacher/course":
                return list(page(r, courseInfos(teacher)));
            case "/teacher/course/onsale":
                return onsale(r, teacher);
            case "/teacher/course/delete": {
                Course course = own(r.param("courseID"), teacher);
                if (course == null) {
                    return fail(1, "课程不存在");
                }
                course.deleted = true;
                return ok("删除成功");
            }
            case "/course/detail":
                return detail(own(r.param("courseID"), teacher));
            case "/teacher/course/create":
                return create(r, teacher);
            case "/teacher/course/upload": {
                Course course = own(r.param("courseID"), teacher);
                Http.Part image = r.files.get("image");
                if (course == null || image == null) {
                    return fail(1, "上传失败");
                }
                course.image = store("course/" + course.id + "-" + UUID.randomUUID() + ".jpg", image.data);
                return ok("上传成功");
            }
            case "/teacher/course/introduce": {
                Course course = own(r.param("courseID"), teacher);
                if (course == null) {
                    return fail(1, "课程不存在");
                }
                course.description = r.param("description");
                return ok("保存成功");
            }
            case "/teacher/course/kaijiang/list":
                return list(page(r, schedule(teacher)));
            case "/teacher/course/data":
                return list(page(r, courseData(teacher)));
            case "/teacher/course/data/stats":
                return stats(own(r.param("cid"), teacher));
            case "/student/modify/personal": {
                String name = r.param("name");
                if (name == null || name.trim().isEmpty()) {
                    return fail(1, "昵称不能为空");
                }
                teacher.nickname = name.trim();
                return ok("修改成功");
            }
            case "/user/uploadimage": {
                Http.Part avatar = r.files.get("avatar");
                if (avatar == null) {
                    return fail(1, "请选择头像");
                }
                teacher.avatar = store("avatar/" + teacher.uid + "-" + UUID.randomUUID() + ".jpg", avatar.data);
                return obj("code", 0, "msg", "上传成功", "url", teacher.avatar);
            }
            case "/course/generate/qrcode":
                return share(own(r.param("courseID"), teacher), teacher, "course");
            case "/teacher/course/serviceRate":
                return obj("code", 0, "msg", "", "serviceRate", Math.round(state.serviceRate * 100) + "%");
            case "/teacher/student/all": {
                List<Object> students = students(teacher);
                return obj("code", 0, "msg", "", "total", students.size(), "data", page(r, students));
            }
            case "/teacher/student/pay/detail":
                return list(page(r, payments(teacher, r.intParam("uid", 0))));
            case "/teacher/account/income":
                return obj("code", 0, "msg", "", "data", obj("balance", State.amount(state.balance(teacher.uid)),
                        "list", page(r, income(teacher))));
            case "/teacher/account/bankcard/info":
                return obj("code", 0, "msg", "", "data", obj("bankcard", teacher.bankcard, "name", teacher.name,
                        "balance", (float) state.balance(teacher.uid)));
            case "/teacher/withdraw/bankcard":
                return withdraw(r, teacher);
            default:
                if (r.path.startsWith("/teacher/course/generate/qrcode/")) {
                    String lesson = r.path.substring("/teacher/course/generate/qrcode/".length());
                    return share(own(lesson, teacher), teacher, "live");
                }
                return fail(404, "接口不存在");
        }
    }

    private Session session(Request r) {
        Session session = state.sessions.get(r.cookies.get("PHPSESSID"));
        if (session == null) {
            session = new Session();
            state.sessions.put(session.id, session);
            r.exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + session.id + "; Path=/");
        }
        return session;
    }

    private void signIn(Request r, Session session, Teacher teacher) {
        session.uid = teacher.uid;
        session.expiresAt = State.now() + SESSION_SECONDS;
        teacher.token = UUID.randomUUID().toString().replace("-", "");
        r.exchange.getResponseHeaders().add("Set-Cookie",
                "PHPSESSID=" + session.id + "; Max-Age=" + SESSION_SECONDS + "; Path=/");
    }

    private Object login(Request r, Session session) {
        if (session.csrf == null || !session.csrf.equals(r.param("_csrf_token"))) {
            return fail(2, "页面已过期，请重试");
        }
        Teacher teacher = state.teacherByPhone(r.param("_username"));
        if (teacher == null || !teacher.password.equals(r.param("_password"))) {
            return fail(1, "手机号或密码错误");
        }
        signIn(r, session, teacher);
        return obj("code", 0, "msg", "登录成功", "user", user(teacher));
    }

    private Map<String, Object> user(Teacher teacher) {
        return obj("uid", String.valueOf(teacher.uid), "token", teacher.token, "avatar", teacher.avatar,
                "username", teacher.nickname, "type", "1");
    }

    private Object sendCaptcha(Request r) {
        String phone = r.param("phone");
        String type = r.param("type");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(1, "手机号格式不正确");
        }
        if ("register".equals(type) && state.teacherByPhone(phone) != null) {
            return fail(1, "该手机号已注册");
        }
        if (!"register".equals(type) && state.teacherByPhone(phone) == null) {
            return fail(1, "该手机号未注册");
        }
        String code = State.code(6);
        state.captchas.put(type + ":" + phone, code);
        Backends.log("SMS to " + phone + " (" + type + "): " + code);
        return obj("code", 0, "msg", "验证码已发送", "data", obj("phone", phone));
    }

    private boolean captchaOk(String type, String phone, String captcha) {
        String expected = state.captchas.get(type + ":" + phone);
        if (expected != null && expected.equals(captcha)) {
            state.captchas.remove(type + ":" + phone);
            return true;
        }
        return false;
    }

    private Object register(Request r, Session session) {
        String phone = r.param("phone");
        String password = r.param("password");
        String nickname = r.param("nickname");
        if (!state.captchas.containsKey("register:" + phone)) {
            return obj("code", 1, "msg", "请先获取验证码", "data", obj("captcha", "请先获取验证码"));
        }
        if (!captchaOk("register", phone, r.param("captcha"))) {
            return obj("code", 1, "msg", "验证码错误", "data", obj("captcha", "验证码错误"));
        }
        if (password == null || password.length() < 6) {
            return obj("code", 1, "msg", "密码至少 6 位", "data", obj("password", "密码至少 6 位"));
        }
        Teacher teacher = new Teacher();
        teacher.uid = 1000 + state.teachers.size() + 1;
        teacher.phone = phone;
        teacher.password = password;
        teacher.nickname = nickname == null || nickname.isEmpty() ? phone : nickname;
        teacher.avatar = "http://files.example/images/avatar-" + teacher.uid + ".png";
        teacher.bankcard = "";
        teacher.name = "";
        teacher.pushMode = "dns";
        state.teachers.add(teacher);
        signIn(r, session, teacher);
        Map<String, Object> user = user(teacher);
        user.remove("uid");
        return obj("code", 0, "msg", "注册成功", "data", user);
    }

    private Object findPassword(Request r, Session session) {
        String phone = r.param("phone");
        if (!state.captchas.containsKey("findPassword:" + phone)) {
            return obj("code", -50, "msg", "请先获取验证码", "data", obj("phone", "请先获取验证码"));
        }
        if (!captchaOk("findPassword", phone, r.param("captcha"))) {
            return obj("code", 1, "msg", "验证码错误", "data", obj("captcha", "验证码错误"));
        }
        session.resetPhone = phone;
        return obj("code", 0, "msg", "验证成功", "data", obj("phone", phone));
    }

    private Object resetPassword(Request r, Session session) {
        String password = r.param("password");
        Teacher teacher = session.resetPhone == null ? null : state.teacherByPhone(session.resetPhone);
        if (teacher == null) {
            return obj("code", 1, "msg", "请先验证手机号", "data", obj("oldPassword", "请先验证手机号"));
        }
        if (password == null || password.length() < 6) {
            return obj("code", 1, "msg", "密码至少 6 位", "data", obj("password", "密码至少 6 位"));
        }
        if (!password.equals(r.param("passwordConfirm"))) {
            return obj("code", 1, "msg", "两次密码不一致", "data", obj("passwordConfirm", "两次密码不一致"));
        }
        teacher.password = password;
        session.resetPhone = null;
        return obj("code", 0, "msg", "密码已重置", "data", obj());
    }

    private Course own(String id, Teacher teacher) {
        try {
            Course course = state.course(Integer.parseInt(id));
            return course != null && course.teacher == teacher.uid ? course : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Object onsale(Request r, Teacher teacher) {
        Course course = own(r.param("courseID"), teacher);
        int type = r.intParam("type", 0);
        if (course == null || (type != 1 && type != 2)) {
            return fail(1, "操作失败");
        }
        course.onsale = type;
        return ok(type == 1 ? "已上架" : "已下架");
    }

    private List<Object> courseInfos(Teacher teacher) {
        List<Object> list = new ArrayList<>();
        for (Course course : state.coursesOf(teacher.uid)) {
            list.add(obj("cid", String.valueOf(course.id), "title", course.title, "image", course.image,
                    "time", State.format("MM-dd HH:mm", course.startTime), "price", course.price,
                    "onsale", course.onsale, "status", status(course)));
        }
        return list;
    }

    /** 1 while the course still lies ahead or runs (live), 2 once it has ended (playback). */
    private int status(Course course) {
        return course.endTime > State.now() ? 1 : 2;
    }

    private Object detail(Course course) {
        if (course == null) {
            return fail(1, "课程不存在");
        }
        return obj("code", 0, "msg", "", "data", obj("id", String.valueOf(course.id), "cid", String.valueOf(course.id),
                "openid", course.openid(), "title", course.title, "image", course.image, "price", course.price,
                "onsale", course.onsale, "duration", course.minutes, "status", status(course),
                "startTime", course.startTime, "endTime", course.endTime,
                "time", State.format("yyyy-MM-dd HH:mm", course.startTime) + "-" + State.format("HH:mm", course.endTime),
                "description", course.description));
    }

    private Object create(Request r, Teacher teacher) {
        String title = r.param("title");
        if (title == null || title.trim().isEmpty()) {
            return fail(1, "课程标题不能为空");
        }
        int type = r.intParam("type", 0);
        String price = r.param("price");
        long start;
        long end;
        try {
            JsonObject info = JsonParser.parseString(r.param("info")).getAsJsonObject();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            start = format.parse(info.get("start_time").getAsString()).getTime() / 1000;
            end = format.parse(info.get("end_time").getAsString()).getTime() / 1000;
        } catch (RuntimeException | ParseException e) {
            return fail(1, "请设置开课时间");
        }
        if (end <= start) {
            return fail(1, "结束时间须晚于开始时间");
        }
        double amount;
        try {
            amount = type == 0 ? 0 : Double.parseDouble(price);
        } catch (RuntimeException e) {
            amount = -1;
        }
        if (type != 0 && amount <= 0) {
            return fail(1, "请输入课程价格");
        }
        Course course = new Course();
        course.id = state.courses.get(state.courses.size() - 1).id + 1;
        course.teacher = teacher.uid;
        course.title = title.trim();
        course.type = type;
        course.price = State.amount(amount);
        course.tryTime = r.intParam("tryTime", 0);
        course.description = r.param("description") == null ? "" : r.param("description");
        course.onsale = r.intParam("onsale", 1);
        course.startTime = start;
        course.endTime = end;
        course.minutes = (int) ((end - start) / 60);
        course.image = "http://files.example/images/course-" + course.id + ".png";
        state.courses.add(course);
        return obj("code", 0, "msg", "创建成功", "data", obj("courseID", String.valueOf(course.id)));
    }

    /** The teacher's courses that have not ended yet, soonest first. */
    private List<Object> schedule(Teacher teacher) {
        List<Course> courses = new ArrayList<>();
        long now = State.now();
        for (Course course : state.coursesOf(teacher.uid)) {
            if (course.endTime > now) {
                courses.add(course);
            }
        }
        courses.sort((a, b) -> Long.compare(a.startTime, b.startTime));
        List<Object> list = new ArrayList<>();
        for (Course course : courses) {
            String start = course.startTime <= now ? "正在直播"
                    : course.startTime - now <= 30 * 60 ? "即将开课 " + State.format("HH:mm", course.startTime)
                    : State.format("HH:mm", course.startTime);
            list.add(obj("id", String.valueOf(course.id), "openid", course.openid(), "title", course.title,
                    "image", course.image, "date", State.format("yyyy-MM-dd", course.startTime), "start", start,
                    "start_time_detail", State.format("yyyy-MM-dd HH:mm:ss", course.startTime),
                    "end_time_detail", State.format("yyyy-MM-dd HH:mm:ss", course.endTime),
                    "startTime", course.startTime, "endTime", course.endTime));
        }
        return list;
    }

    private List<Object> courseData(Teacher teacher) {
        List<Object> list = new ArrayList<>();
        for (Course course : state.coursesOf(teacher.uid)) {
            List<Money> payments = state.moneyOfCourse(state.payments, course.id);
            list.add(obj("cid", String.valueOf(course.id), "title", course.title, "image", course.image,
                    "courseIncome", State.amount(state.sales(payments)),
                    "studentTotal", state.studentsOf(payments).size()));
        }
        return list;
    }

    private Object stats(Course course) {
        if (course == null) {
            return fail(1, "课程不存在");
        }
        List<Money> payments = state.moneyOfCourse(state.payments, course.id);
        List<Money> rewards = state.moneyOfCourse(state.rewards, course.id);
        double sales = Math.round(state.sales(payments) * 100) / 100.0;
        double rewardIncome = state.sum(rewards);
        List<Object> rewardList = new ArrayList<>();
        for (Money reward : rewards) {
            rewardList.add(obj("student", state.student(reward.student).nickname, "price", reward.price,
                    "rewardTime", State.format("yyyy-MM-dd HH:mm", reward.time)));
        }
        return obj("code", 0, "msg", "", "data", obj("image", course.image, "title", course.title,
                "courseIncome", sales, "rewardIncome", rewardIncome, "incomeTotal", sales + rewardIncome,
                "studentTotal", state.studentsOf(payments).size(), "liveTotal", String.valueOf(course.lives),
                "playbackTotal", String.valueOf(course.playbacks), "rewardList", rewardList));
    }

    private Object share(Course course, Teacher teacher, String kind) {
        if (course == null) {
            return fail(1, "课程不存在");
        }
        String url = "http://lecture.example/" + kind + "/" + course.id;
        return obj("code", 0, "msg", "", "data", obj("courseName", course.title, "description", course.description,
                "nickname", teacher.nickname, "image", course.image, "url", url,
                "qrcode_url", "http://files.example/images/qrcode-" + course.id + ".png",
                "time", State.format("yyyy-MM-dd HH:mm", course.startTime)));
    }

    private List<Object> students(Teacher teacher) {
        List<Money> payments = state.moneyOf(state.payments, teacher.uid);
        List<Object> list = new ArrayList<>();
        for (int uid : state.studentsOf(payments)) {
            List<Money> own = new ArrayList<>();
            for (Money payment : payments) {
                if (payment.student == uid) {
                    own.add(payment);
                }
            }
            list.add(obj("uid", String.valueOf(uid), "nickname", state.student(uid).nickname,
                    "avatarUrl", "http://files.example/images/avatar-" + uid + ".png",
                    "courseTotal", own.size(), "payTotal", State.amount(state.sum(own))));
        }
        return list;
    }

    private List<Object> payments(Teacher teacher, int student) {
        List<Object> list = new ArrayList<>();
        for (Money payment : state.moneyOf(state.payments, teacher.uid)) {
            if (payment.student == student) {
                list.add(obj("title", state.course(payment.course) == null ? "已删除课程" : state.course(payment.course).title,
                        "price", payment.price, "productType", "课程"));
            }
        }
        return list;
    }

    private List<Object> income(Teacher teacher) {
        List<Object[]> items = new ArrayList<>();
        for (Money payment : state.moneyOf(state.payments, teacher.uid)) {
            items.add(new Object[]{payment.time, 2, payment, State.amount(state.net(payment.price))});
        }
        for (Money reward : state.moneyOf(state.rewards, teacher.uid)) {
            items.add(new Object[]{reward.time, 1, reward, reward.price});
        }
        for (State.Withdrawal withdrawal : state.withdrawalsOf(teacher.uid)) {
            items.add(new Object[]{withdrawal.time, 3, null, State.amount(withdrawal.money)});
        }
        items.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        List<Object> list = new ArrayList<>();
        for (Object[] item : items) {
            Money money = (Money) item[2];
            String title = money == null ? "提现到银行卡" : titleOf(money.course);
            list.add(obj("title", title, "type", item[1], "price", item[3],
                    "student", money == null ? "" : state.student(money.student).nickname,
                    "time", State.format("yyyy-MM-dd HH:mm", (Long) item[0])));
        }
        return list;
    }

    private String titleOf(int courseId) {
        for (Course course : state.courses) {
            if (course.id == courseId) {
                return course.title;
            }
        }
        return "";
    }

    private Object withdraw(Request r, Teacher teacher) {
        String bankcard = r.param("bankcard");
        float money;
        try {
            money = Float.parseFloat(r.param("money"));
        } catch (RuntimeException e) {
            money = 0;
        }
        if (!captchaOk("withdraw", teacher.phone, r.param("captcha"))) {
            return fail(1, "验证码错误");
        }
        if (bankcard == null || !bankcard.replace(" ", "").matches("\\d{12,19}")) {
            return fail(1, "银行卡号不正确");
        }
        if (money <= 0 || money > state.balance(teacher.uid)) {
            return fail(1, "提现金额超出余额");
        }
        State.Withdrawal withdrawal = new State.Withdrawal();
        withdrawal.teacher = teacher.uid;
        withdrawal.money = money;
        withdrawal.fee = Math.max(state.withdrawFeeMin, Math.round(money * state.withdrawFeeRate * 100) / 100f);
        withdrawal.bankcard = bankcard.replace(" ", "");
        withdrawal.name = r.param("name");
        withdrawal.time = State.now();
        state.withdrawals.add(withdrawal);
        teacher.bankcard = withdrawal.bankcard;
        teacher.name = withdrawal.name;
        return obj("code", 0, "msg", "提现申请已提交", "data", obj("poundage", State.amount(withdrawal.fee)));
    }

    private String store(String name, byte[] data) {
        state.files.put("/uploads/" + name, data);
        return "http://files.example/uploads/" + name;
    }

    private static List<Object> page(Request r, List<Object> all) {
        int page = Math.max(1, r.intParam("page", 1));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static Object list(List<Object> data) {
        return obj("code", 0, "msg", "", "data", data);
    }

    static Map<String, Object> ok(String msg) {
        return obj("code", 0, "msg", msg);
    }

    static Map<String, Object> fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }
}
