/*
 * Wraps a Retrofit and OkHttp client for the lecture backend behind static methods, each of which
 * builds an Observable from the LectureApi interface, runs the HTTP call on the RxJava IO
 * scheduler and delivers the result to the caller's Subscriber on the Android main thread. All
 * calls share static state: one OkHttpClient, one cookie jar that keeps the server session across
 * restarts, and one lazily created LectureApi proxy. init must run before the first request,
 * because the client is built only once and takes the cookie jar and disk cache only if they exist
 * at that moment. isLogin reads the same cookie jar to decide whether a session cookie is still
 * valid. Two interceptors attach the User-Agent, force cache reads when offline and rewrite
 * Cache-Control so responses can be cached.
 */
package com.zalrerex.lecture.model;

import android.content.Context;
import android.os.Environment;
import android.webkit.WebView;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.zalrerex.lecture.utils.NetUtils;
import com.zalrerex.lecture.model.gson.BankCardInfoGson;
import com.zalrerex.lecture.model.gson.CourseDataListGson;
import com.zalrerex.lecture.model.gson.CourseDataStatsGson;
import com.zalrerex.lecture.model.gson.CourseDetailGson;
import com.zalrerex.lecture.model.gson.CourseListGson;
import com.zalrerex.lecture.model.gson.CreateCourseGson;
import com.zalrerex.lecture.model.gson.GetCsrtGson;
import com.zalrerex.lecture.model.gson.InComeDetailGson;
import com.zalrerex.lecture.model.gson.LoginGson;
import com.zalrerex.lecture.model.gson.NormalRespondGson;
import com.zalrerex.lecture.model.gson.RegisterGson;
import com.zalrerex.lecture.model.gson.ResetPasswordGson;
import com.zalrerex.lecture.model.gson.ScheduleGson;
import com.zalrerex.lecture.model.gson.ServiceRateGson;
import com.zalrerex.lecture.model.gson.ShareInfoGson;
import com.zalrerex.lecture.model.gson.StudentInfoGson;
import com.zalrerex.lecture.model.gson.StudentPayDetailGson;
import com.zalrerex.lecture.model.gson.TeacherInfoGson;
import com.zalrerex.lecture.model.gson.UploadAvatarGson;
import com.zalrerex.lecture.model.gson.WithdrawalsGson;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ApiService {

    /**
     * Root for every relative path in LectureApi, and also the URL that isLogin uses to look up
     * stored cookies, so both must point at the same host.
     */
    private static final String baseUrl = "https://lecture-api.example";
    /**
     * Keeps cookies in memory and persists them through SharedPreferences. It stays null until
     * init runs, and a client built while it is null never sends or stores cookies.
     */
    static ClearableCookieJar cookieJar;

    /**
     * Created on the first getLectureApi call and reused after that, so it is bound to whatever
     * okHttpClient existed at that time.
     */
    private static LectureApi lectureApi;

    /**
     * Set only by init. Both interceptors check it for null and then skip the connectivity checks
     * and cache rewriting.
     */
    static Context appContext;

    /**
     * Cookie name that isLogin looks for; a stored, unexpired cookie with this name counts as a
     * logged-in session.
     */
    private static String sessionCookieName = "PHPSESSID"; //默认session名字

    private static final String appUserAgentSuffix = "Lecture-Android-Client";

    /**
     * Holds just the suffix until configureUserAgent replaces it with the platform agent plus the
     * suffix; LogInterceptor puts the current value on every request.
     */
    private static String userAgent = appUserAgentSuffix;

    /**
     * Single shared client, built at most once by initHttpClient and never replaced.
     */
    static OkHttpClient okHttpClient;

    /**
     * The order matters: the context and cookie jar are set before initHttpClient, because the
     * builder attaches the jar, cache and NetworkInterceptor only when they are non-null at build
     * time.
     */
    public static void init(Context c) {
        appContext = c;
        cookieJar = new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(c));
        configureUserAgent(c);
        initHttpClient();
    }

    /**
     * 设置 UA
     */
    private static void configureUserAgent(Context c) {
        // Produces "<system http.agent> Lecture-Android-Client". The WebView user agent string is
        // used only if reading the system property throws.
        try {
            userAgent = System.getProperty("http.agent") + " " + appUserAgentSuffix;
        } catch (Exception e) {
            WebView webView = new WebView(c);
            userAgent = webView.getSettings().getUserAgentString() + " " + appUserAgentSuffix;
        }
    }

    /**
     * session未过期返回 true，表示已登录
     */
    public static boolean isLogin() {
        // Without init there is no jar, so the user always counts as logged out.
        if (cookieJar == null) {
            return false;
        }
        // Cookies are matched against the base URL, so only cookies the jar holds for that host
        // and path are checked.
        HttpUrl httpUrl = HttpUrl.parse(baseUrl);
        List<Cookie> cookieList = cookieJar.loadForRequest(httpUrl);
        if (cookieList == null || cookieList.size() < 1) {
            return false;
        } else {
            for (int i = 0; i < cookieList.size(); i++) {
                Cookie cookie = cookieList.get(i);
                // Worked example: a PHPSESSID cookie that expires one hour from now returns true
                // at once, while one that expired a minute ago is skipped and the loop moves on to
                // the remaining cookies.
                if (cookie.name().equals(sessionCookieName) && cookie.expiresAt() > System.currentTimeMillis()) { // session 未过期，已登录
                    return true;
                }
            }
            // The list had cookies, but none was an unexpired session cookie.
            return false;
        }
    }

    /**
     * True only when the expiry time is strictly earlier than the current time in milliseconds; a
     * cookie that expires exactly now does not count as expired.
     */
    private static boolean isCookieExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    private static void initHttpClient() {
        Cache cache = null;
        // Double-checked build: the outer test avoids taking the lock once a client exists, and
        // the inner test stops a second thread that waited on the lock from building another
        // client.
        if (okHttpClient == null) { // 加锁
            synchronized (ApiService.class) {
                if (okHttpClient == null) {
                    //设置缓存路径
                    if (appContext != null)
                        cache = new Cache(new File(Environment.getExternalStorageDirectory(), "httpCache"), 10 * 1024 * 1024);
                    //网络超时设置
                    OkHttpClient.Builder builder =
                            new OkHttpClient.Builder()
                                    .addInterceptor(new LogInterceptor())
                                    .retryOnConnectionFailure(true)
                                    .connectTimeout(10, TimeUnit.SECONDS)
                                    .readTimeout(10, TimeUnit.SECONDS)
                                    .writeTimeout(10, TimeUnit.SECONDS);
                    // Without a jar, Set-Cookie headers are dropped and no session cookie goes
                    // out, so login state would not carry over between requests.
                    if (cookieJar != null) {
                        builder.cookieJar(cookieJar);
                    }
                    // The cache exists only when appContext was set, so NetworkInterceptor's
                    // header rewriting is active only after init. The cache holds up to 10 MiB in
                    // an "httpCache" folder in external storage.
                    if (cache != null) {
                        builder.cache(cache).addNetworkInterceptor(new NetworkInterceptor());
                    }
                    // From this point okHttpClient is fixed; calling init again later does not add
                    // a cookie jar or cache that was missing at build time.
                    okHttpClient = builder.build();
                }
            }
        }
    }

    /**
     * Ensures a client exists even if init never ran. The Gson converter maps JSON bodies onto the
     * gson model classes, and the RxJava adapter lets interface methods return Observables.
     */
    private static Retrofit createRetrofit(String baseUrl) {
        initHttpClient();
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Lazy creation without a lock; whichever call comes first fixes the Retrofit instance and
     * client that every wrapper method then uses.
     */
    public static LectureApi getLectureApi() {
        if (lectureApi == null) {
            lectureApi = createRetrofit(baseUrl).create(LectureApi.class);
        }

        return lectureApi;
    }

    //获取 csrf tpken
    public static void getCsrfToken(Subscriber<GetCsrtGson> subscriber) {
        // Every wrapper below follows this pattern: the Retrofit Observable does nothing until it
        // is subscribed, the request runs on an IO thread, and onNext, onError and onCompleted
        // reach the subscriber on the main thread.
        getLectureApi()
                .getCsrtToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //登录
    public static void login(String csrfToken, String username, String password, Subscriber<LoginGson> subscriber) {
        // The caller supplies a token taken from getCsrfToken's result; the target path field is
        // sent as "localhost".
        getLectureApi()
                .login(csrfToken, username, password, "localhost")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //登录
    public static void login(final String username, final String password, final Subscriber<LoginGson> subscriber) {
        // Two requests in sequence: the token fetch has to emit before flatMap starts the login,
        // and if the token request fails the error goes straight to the subscriber's onError and
        // no login request is sent. Both calls go through the same client and cookie jar.
        getLectureApi()
                .getCsrtToken()
                .flatMap(new Func1<GetCsrtGson, Observable<LoginGson>>() {
                    @Override
                    public Observable<LoginGson> call(GetCsrtGson getCsrtGson) {
                        // The token is read from the first response and posted as the _csrf_token
                        // field; in this variant the target path field is empty.
                        String csrfToken = getCsrtGson.token;
                        return getLectureApi().login(csrfToken, username, password, "");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //登出
    public static void logout(Subscriber<NormalRespondGson> subscriber) {
        // Returns only the server's reply; the local cookie jar is not cleared here.
        getLectureApi()
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //注册
    public static void register(String phone, String captcha, String password, String nickname, int
            type, Subscriber<RegisterGson>
                                        subscriber) {
        // Forwards all five registration fields to the form body without any local checks.
        getLectureApi()
                .register(phone, captcha, password, nickname, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取验证码
     *
     * @param phone   手机号码
     * @param type    验证码类型
     */
    public static void sendCaptcha(String phone, String type, Subscriber<ResponseBody> subscriber) {
        // Posts the literal "captcha" as the send field beside the caller's phone and type; the
        // reply comes back as a raw ResponseBody that the caller must read.
        getLectureApi()
                .sendCaptcha(phone, "captcha", type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 找回密码
     */
    public static void findpassword(String phone, String captcha, Subscriber<ResponseBody> subscriber) {
        // The response is not parsed; the subscriber receives the raw body.
        getLectureApi()
                .findpassword(phone, captcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取讲师信息
     */
    public static void getTeacherInfo(Subscriber<TeacherInfoGson> subscriber) {
        // Takes no arguments; the server identifies the teacher from the session cookie in the
        // shared jar.
        getLectureApi()
                .getTeacherInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取讲师收益明细
     *
     * @param page 页码
     */
    public static void getIncomeDetail(int page, Subscriber<InComeDetailGson> subscriber) {
        // The page number goes out as a form field; paging rules are left to the server.
        getLectureApi()
                .getIncomeDetail(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //重置密码
    public static void resetPassword(String password, String passwordConfirm, Subscriber<ResetPasswordGson>
            subscriber) {
        // Sends an empty oldPassword and a fixed findPassword of 1. The password and confirmation
        // are passed through without being compared here.
        getLectureApi()
                .resetPassword(password, passwordConfirm, "", 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    //获取讲师所有课程
    public static void getTeacherCourse(int page, Subscriber<CourseListGson> subscriber) {
        // Same paging pattern as the other page-based lists: one form field, one parsed response.
        getLectureApi()
                .getTeacherCourse(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The type argument goes out as the "type" form field (the interface names the parameter
     * toWho).
     */
    public static void setCourseOnsale(int courseID, int type, Subscriber<NormalRespondGson> subscriber) {
        getLectureApi()
                .setCourseOnsale(courseID, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //删除课程
    public static void deleteCourse(int courseID, Subscriber<NormalRespondGson> subscriber) {
        // Posts only the course ID; the response is the common NormalRespondGson shape.
        getLectureApi()
                .deleteCourse(courseID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends the course ID as a form field rather than in the URL.
     */
    public static void getCourseDetail(int courseID, Subscriber<CourseDetailGson> subscriber) {
        getLectureApi()
                .getCourseDetail(courseID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * @param title    课程名称
     * @param type     课程类型
     * @param price    price
     * @param tryTime  试听时间
     * @param info     描述
     */
    public static void createCourse(String title, int type, String price, int tryTime, String info, Subscriber<CreateCourseGson> subscriber) {
        // description and category are passed as null, and Retrofit leaves null @Field values out
        // of the form body. mode and onsale are fixed at 1, and price stays a string as the caller
        // gives it.
        getLectureApi()
                .createCourse(title, type, price, tryTime, null, null, 1, info, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 上传课程封面
     */
    public static void uploadCourseImage(String courseID, File imageFile, Subscriber<NormalRespondGson> subscriber) {
        // Wraps the file so its bytes are streamed when the request is written, not loaded here.
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        // Wraps the ID as its own RequestBody, so it travels as a plain multipart part named
        // courseID next to the file.
        RequestBody courseIDRB = RequestBody.create(MediaType.parse("multipart/form-data"), courseID);
        // Form-data part named "image" that keeps the file's own name as the filename.
        MultipartBody.Part photo = MultipartBody.Part.createFormData("image", imageFile.getName(), photoRequestBody);
        getLectureApi().uploadCourseImage(courseIDRB, photo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 更新课程介绍
     */
    public static void updateCourseDescription(String courseID, String introduce, Subscriber<NormalRespondGson> subscriber) {
        // The introduction text is posted as the "description" field, with the course ID kept as a
        // string.
        getLectureApi().updateCourseIntroduce(courseID, introduce)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取课程直播列表
     */
    public static void getCourseSchedule(int page, Subscriber<ScheduleGson> subscriber) {
        // Fetches one page of the list endpoint, using the page number as the form field.
        getLectureApi()
                .getCourseSchedule(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static void getCourseDataList(int page, Subscriber<CourseDataListGson> subscriber) {
        // Page-based list of course data, using the same threading pattern as above.
        getLectureApi()
                .getCourseDataList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static void getCourseDataStats(int cid, Subscriber<CourseDataStatsGson> subscriber) {
        // The course ID is posted under the field name cid.
        getLectureApi()
                .getCourseDataStats(cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 修改个人信息
     *
     * @param params 需要更新的参数
     */
    public static void updatePersonalInfo(Map<String, String> params, Subscriber<NormalRespondGson> subscriber) {
        // Each map entry becomes one form field, so the caller decides which profile fields are
        // sent; Retrofit rejects null keys or values in a FieldMap.
        getLectureApi().updatePersonalInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Single multipart part named "avatar" that carries the file's name; unlike the course image,
     * no ID part is sent.
     */
    public static void uploadUserAvatar(File imageFile, Subscriber<UploadAvatarGson> subscriber) {
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("avatar", imageFile.getName(), photoRequestBody);
        getLectureApi().uploadUserAvatar(photo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取课程海报图信息
     */
    public static void getCourseShareInfo(int courseID, Subscriber<ShareInfoGson> subscriber) {
        // Sent as a GET, with the course ID appended as the courseID query parameter.
        getLectureApi().getCourseShareInfo(courseID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取直播海报图信息
     */
    public static void getLiveShareInfo(int kaijiangID, Subscriber<ShareInfoGson> subscriber) {
        // The ID is substituted into the lessonid path segment; the response=1 query comes fixed
        // in the URL template.
        getLectureApi().getLiveShareInfo(kaijiangID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static void getServiceRate(Subscriber<ServiceRateGson> subscriber) {
        // Plain GET with no parameters.
        getLectureApi().getServiceRate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static void getStudentInfo(int page, Subscriber<StudentInfoGson> subscriber) {
        // Page-based student list, posted as a form field.
        getLectureApi().getStudentInfo(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static void getStudentPayDetail(int uid, int page, Subscriber<StudentPayDetailGson> subscriber) {
        // Sends both the student uid and the page, so each student's payments are paged
        // separately.
        getLectureApi().getStudentPayDetail(uid, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取绑定的银行卡信息
     */
    public static void getBankcardInfo(Subscriber<BankCardInfoGson> subscriber) {
        // POST with no body fields; the account comes from the session.
        getLectureApi().getBankcardInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 提现请求
     * @param name  真实姓名
     * @param bankcard  银行卡号
     * @param money 提现金额
     * @param captcha   验证码
     */
    public static void withdrawal(String name, String bankcard, float money, String captcha,Subscriber<WithdrawalsGson> subscriber) {
        // type is fixed at 3. Retrofit writes the float through its string form, for example
        // 100.5f is sent as "100.5".
        getLectureApi().withdrawal(name, bankcard, money, captcha,3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    interface LectureApi {

        //获取 token
        @POST("/user/get_csrf_token")
        Observable<GetCsrtGson> getCsrtToken();

        //登录
        @FormUrlEncoded
        @POST("/user/login_check")
        Observable<LoginGson> login(@Field("_csrf_token") String csrf_token,
                                    @Field("_username") String username,
                                    @Field("_password") String password,
                                    @Field("_target_path") String _target_path);

        //登出
        @POST("/user/logout")
        Observable<NormalRespondGson> logout();

        //注册
        @FormUrlEncoded
        @POST("/user/register")
        Observable<RegisterGson> register(@Field("phone") String phone,
                                          @Field("captcha") String captcha,
                                          @Field("password") String password,
                                          @Field("nickname") String nickname,
                                          @Field("type") int type);

        //发送验证码
        @FormUrlEncoded
        @POST("/sms/send/captcha")
        Observable<ResponseBody> sendCaptcha(@Field("phone") String phone,
                                             @Field("send") String send,
                                             @Field("type") String type);

        //找回密码
        @FormUrlEncoded
        @POST("/user/findpassword")
        Observable<ResponseBody> findpassword(@Field("phone") String phone,
                                              @Field("captcha") String captcha);

        //重置密码
        @FormUrlEncoded
        @POST("/user/account")
        Observable<ResetPasswordGson> resetPassword(
                @Field("password") String password,
                @Field("passwordConfirm") String confirmPassword,
                @Field("oldPassword") String oldPassword,
                @Field("findPassword") int findPassword
        );

        //获取讲师信息
        @POST("/teacher/index")
        Observable<TeacherInfoGson> getTeacherInfo();

        //获取讲师所有课程
        @FormUrlEncoded
        @POST("/teacher/course")
        Observable<CourseListGson> getTeacherCourse(@Field("page") int page);

        //上下架课程
        @FormUrlEncoded
        @POST("/teacher/course/onsale")
        Observable<NormalRespondGson> setCourseOnsale(@Field("courseID") int courseID
                , @Field("type") int toWho);

        //删除课程
        @FormUrlEncoded
        @POST("/teacher/course/delete")
        Observable<NormalRespondGson> deleteCourse(@Field("courseID") int courseID);

        //获取课程详情
        @FormUrlEncoded
        @POST("/course/detail")
        Observable<CourseDetailGson> getCourseDetail(@Field("courseID") int courseID);

        //创建课程
        @FormUrlEncoded
        @POST("/teacher/course/create")
        Observable<CreateCourseGson> createCourse(
                @Field("title") String title,
                @Field("type") int type,
                @Field("price") String price,
                @Field("tryTime") int tryTime,
                @Field("description") String description,
                @Field("category") String category,
                @Field("mode") int mode,
                @Field("info") String info,
                @Field("onsale") int onsale
        );

        //上传课程图片
        @Multipart
        @POST("/teacher/course/upload")
        Observable<NormalRespondGson> uploadCourseImage(
                @Part("courseID") RequestBody courseID,
                @Part MultipartBody.Part file
        );

        //上传课程介绍
        @FormUrlEncoded
        @POST("/teacher/course/introduce")
        Observable<NormalRespondGson> updateCourseIntroduce(
                @Field("courseID") String courseID,
                @Field("description") String description
        );

        /**
         * Page-based schedule list; only the page field is sent.
         */
        @FormUrlEncoded
        @POST("/teacher/course/kaijiang/list")
        Observable<ScheduleGson> getCourseSchedule(
                @Field("page") int page
        );

        /**
         * Page-based list backing getCourseDataList.
         */
        @FormUrlEncoded
        @POST("/teacher/course/data")
        Observable<CourseDataListGson> getCourseDataList(
                @Field("page") int page
        );

        /**
         * Takes a single cid field that identifies the course.
         */
        @FormUrlEncoded
        @POST("/teacher/course/data/stats")
        Observable<CourseDataStatsGson> getCourseDataStats(
                @Field("cid") int cid
        );

        /**
         * The field names come at runtime from the map that updatePersonalInfo passes in.
         */
        @FormUrlEncoded
        @POST("/student/modify/personal")
        Observable<NormalRespondGson> updatePersonalInfo(
                @FieldMap Map<String, String> params
        );

        //上传用户头像
        @Multipart
        @POST("/user/uploadimage")
        Observable<UploadAvatarGson> uploadUserAvatar(
                @Part MultipartBody.Part file
        );

        //获取课程分享海报信息
        @GET("/course/generate/qrcode")
        Observable<ShareInfoGson> getCourseShareInfo(
                @Query("courseID") int courseID
        );

        //获取直播分享海报信息
        @GET("/teacher/course/generate/qrcode/{lessonid}?response=1")
        Observable<ShareInfoGson> getLiveShareInfo(
                @Path("lessonid") int lessonID
        );

        /**
         * One of only three GET endpoints; it takes no parameters.
         */
        @GET("/teacher/course/serviceRate")
        Observable<ServiceRateGson> getServiceRate();

        /**
         * Paged list of all students, sent as a form field.
         */
        @FormUrlEncoded
        @POST("/teacher/student/all")
        Observable<StudentInfoGson> getStudentInfo(
                @Field("page") int page
        );

        /**
         * Two form fields, uid and page, in that order.
         */
        @FormUrlEncoded
        @POST("/teacher/student/pay/detail")
        Observable<StudentPayDetailGson> getStudentPayDetail(
                @Field("uid") int uid,
                @Field("page") int page
        );

        /**
         * Paged income records, used by getIncomeDetail.
         */
        @FormUrlEncoded
        @POST("/teacher/account/income")
        Observable<InComeDetailGson> getIncomeDetail(
                @Field("page") int page
        );

        /**
         * Not form-encoded, so the POST goes out with no fields.
         */
        @POST("/teacher/account/bankcard/info")
        Observable<BankCardInfoGson> getBankcardInfo();

        /**
         * Five form fields; withdrawal always fills type with 3.
         */
        @FormUrlEncoded
        @POST("/teacher/withdraw/bankcard")
        Observable<WithdrawalsGson> withdrawal(
                @Field("name") String name,
                @Field("bankcard") String bankcard,
                @Field("money") float money,
                @Field("captcha") String captcha,
                @Field("type") int type
        );
    }

    /**
     * Registered as a network interceptor only when a disk cache exists. It rewrites the headers
     * of each network response before OkHttp decides whether to store it, which replaces the
     * server's own caching policy.
     */
    private static class NetworkInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Runs the real request first, so the header changes below apply to the response that
            // came back.
            Response originalResponse = chain.proceed(chain.request());
            // While NetUtils reports a connection, a cached copy may be served for 60 seconds.
            if (appContext != null && NetUtils.isNetworkConnected(appContext)) {
                int maxAge = 60; // read from cache for 60 s
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public ," + "max-age=" + maxAge)
                        .build();
            } else if (appContext != null) {
                // 60 * 60 * 24 * 7 = 604800 seconds. Offline, stored responses up to a week stale
                // are allowed and the response is marked only-if-cached.
                int maxStale = 60 * 60 * 24 * 7; // tolerate 1-week stale
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .removeHeader("Pragma")
                        .build();
            } else {
                // Without a context there is no connectivity check, so the response passes through
                // unchanged.
                return originalResponse;
            }
        }
    }

    /**
     * Application interceptor on every request: it adds the User-Agent, forces a cache read when
     * offline, and buffers the response body. With FORCE_CACHE and nothing cached, OkHttp returns
     * a 504 instead of going to the network.
     */
    private static class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Rebuilds the request with the same method and body, changing only the User-Agent
            // header.
            Request.Builder builder = request.newBuilder().header("User-Agent", userAgent).method(request.method(), request.body());
            // Offline detection depends on appContext; before init, requests always try the
            // network.
            if (appContext != null && !NetUtils.isNetworkConnected(appContext)) {
                builder.cacheControl(CacheControl.FORCE_CACHE);
            }
            Request newRequest = builder.build();

            // Hands the modified request down the chain, which includes the cache and network
            // interceptors.
            Response response = chain.proceed(newRequest);

            MediaType mediaType = response.body().contentType();
            // Reads the whole body into memory, which uses up the original one-shot stream.
            String bodyString = response.body().string();

            if (response.body() != null) {
                // Because the original stream has been read, a new body with the same content type
                // is attached so the Gson converter can still parse it.
                ResponseBody body = ResponseBody.create(mediaType, bodyString);
                response = response.newBuilder().body(body).build();
            }

            return response;
        }
    }

    /**
     * Subscriber with empty callbacks, so subclasses override only the events they need.
     */
    public static class MySubscriber<T> extends Subscriber<T> {

        @Override
        public void onCompleted() {

        }

        /**
         * Left empty, so errors reaching a subclass that does not override this method are dropped
         * silently.
         */
        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(T t) {

        }
    }
}
