package com.zalrerex.lecture.model;

import android.content.Context;
import android.os.Environment;
import android.webkit.WebView;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.zalrerex.lecture.util.NetworkUtils;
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

import d.Cache;
import d.CacheControl;
import d.Cookie;
import d.HttpUrl;
import d.Interceptor;
import d.MediaType;
import d.MultipartBody;
import d.OkHttpClient;
import d.Request;
import d.RequestBody;
import d.Response;
import d.ResponseBody;

import f.Retrofit;
import f.a.a.RxJavaCallAdapterFactory;
import f.b.a.GsonConverterFactory;
import f.c.Field;
import f.c.FieldMap;
import f.c.FormUrlEncoded;
import f.c.GET;
import f.c.Multipart;
import f.c.POST;
import f.c.Part;
import f.c.Path;
import f.c.Query;

import g.Observable;
import g.Subscriber;
import g.a.b.AndroidSchedulers;
import g.d.Func1;
import g.i.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ApiService {

    private static final String baseUrl = "http://lecture-api.example";
    static ClearableCookieJar cookieJar;

    private static LectureApi lectureApi;

    static Context appContext;

    private static String sessionCookieName = "PHPSESSID"; //默认session名字

    private static final String appUserAgentSuffix = "Lecture-Android-Client";

    private static String userAgent = appUserAgentSuffix;

    static OkHttpClient okHttpClient;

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
        if (cookieJar == null) {
            return false;
        }
        HttpUrl httpUrl = HttpUrl.g(baseUrl);
        List<Cookie> cookieList = cookieJar.a(httpUrl);
        if (cookieList == null || cookieList.size() < 1) {
            return false;
        } else {
            for (int i = 0; i < cookieList.size(); i++) {
                Cookie cookie = cookieList.get(i);
                if (cookie.a().equals(sessionCookieName) && cookie.d() > System.currentTimeMillis()) { // session 未过期，已登录
                    return true;
                }
            }
            return false;
        }
    }

    private static boolean isCookieExpired(Cookie cookie) {
        return cookie.d() < System.currentTimeMillis();
    }

    private static void initHttpClient() {
        Cache cache = null;
        if (okHttpClient == null) { // 加锁
            synchronized (ApiService.class) {
                if (okHttpClient == null) {
                    //设置缓存路径
                    if (appContext != null)
                        cache = new Cache(new File(Environment.getExternalStorageDirectory(), "httpCache"), 10 * 1024 * 1024);
                    //网络超时设置
                    OkHttpClient.Builder builder =
                            new OkHttpClient.Builder()
                                    .a(new LogInterceptor())
                                    .c(true)
                                    .a(10, TimeUnit.SECONDS)
                                    .b(10, TimeUnit.SECONDS)
                                    .c(10, TimeUnit.SECONDS);
                    if (cookieJar != null) {
                        builder.a(cookieJar);
                    }
                    if (cache != null) {
                        builder.a(cache).b(new NetworkInterceptor());
                    }
                    okHttpClient = builder.c();
                }
            }
        }
    }

    private static Retrofit createRetrofit(String baseUrl) {
        initHttpClient();
        return new Retrofit.Builder()
                .a(okHttpClient)
                .a(baseUrl)
                .a(GsonConverterFactory.a())
                .a(RxJavaCallAdapterFactory.a())
                .a();
    }

    public static LectureApi getLectureApi() {
        if (lectureApi == null) {
            lectureApi = createRetrofit(baseUrl).a(LectureApi.class);
        }

        return lectureApi;
    }

    //获取 csrf tpken
    public static void getCsrfToken(Subscriber<GetCsrtGson> subscriber) {
        getLectureApi()
                .getCsrtToken()
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    //登录
    public static void login(String csrfToken, String username, String password, Subscriber<LoginGson> subscriber) {
        getLectureApi()
                .login(csrfToken, username, password, "localhost")
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    //登录
    public static void login(final String username, final String password, final Subscriber<LoginGson> subscriber) {
        getLectureApi()
                .getCsrtToken()
                .n(new Func1<GetCsrtGson, Observable<LoginGson>>() {
                    @Override
                    public Observable<LoginGson> call(GetCsrtGson getCsrtGson) {
                        String csrfToken = getCsrtGson.token;
                        return getLectureApi().login(csrfToken, username, password, "");
                    }
                })
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    //登出
    public static void logout(Subscriber<NormalRespondGson> subscriber) {
        getLectureApi()
                .logout()
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    //注册
    public static void register(String phone, String captcha, String password, String nickname, int
            type, Subscriber<RegisterGson>
                                        subscriber) {
        getLectureApi()
                .register(phone, captcha, password, nickname, type)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    /**
     * 获取验证码
     *
     * @param phone   手机号码
     * @param type    验证码类型
     */
    public static void sendCaptcha(String phone, String type, Subscriber<ResponseBody> subscriber) {
        getLectureApi()
                .sendCaptcha(phone, "captcha", type)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    /**
     * 找回密码
     */
    public static void findpassword(String phone, String captcha, Subscriber<ResponseBody> subscriber) {
        getLectureApi()
                .findpassword(phone, captcha)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    /**
     * 获取讲师信息
     */
    public static void getTeacherInfo(Subscriber<TeacherInfoGson> subscriber) {
        getLectureApi()
                .getTeacherInfo()
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    /**
     * 获取讲师收益明细
     *
     * @param page 页码
     */
    public static void getIncomeDetail(int page, Subscriber<InComeDetailGson> subscriber) {
        getLectureApi()
                .getIncomeDetail(page)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    //重置密码
    public static void resetPassword(String password, String passwordConfirm, Subscriber<ResetPasswordGson>
            subscriber) {
        getLectureApi()
                .resetPassword(password, passwordConfirm, "", 1)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }


    //获取讲师所有课程
    public static void getTeacherCourse(int page, Subscriber<CourseListGson> subscriber) {
        getLectureApi()
                .getTeacherCourse(page)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    public static void setCourseOnsale(int courseID, int type, Subscriber<NormalRespondGson> subscriber) {
        getLectureApi()
                .setCourseOnsale(courseID, type)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    //删除课程
    public static void deleteCourse(int courseID, Subscriber<NormalRespondGson> subscriber) {
        getLectureApi()
                .deleteCourse(courseID)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    public static void getCourseDetail(int courseID, Subscriber<CourseDetailGson> subscriber) {
        getLectureApi()
                .getCourseDetail(courseID)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    /**
     * @param title    课程名称
     * @param type     课程类型
     * @param price    price
     * @param tryTime  试听时间
     * @param info     描述
     */
    public static void createCourse(String title, int type, String price, int tryTime, String info, Subscriber<CreateCourseGson> subscriber) {
        getLectureApi()
                .createCourse(title, type, price, tryTime, null, null, 1, info, 1)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    /**
     * 上传课程封面
     */
    public static void uploadCourseImage(String courseID, File imageFile, Subscriber<NormalRespondGson> subscriber) {
        RequestBody photoRequestBody = RequestBody.a(MediaType.a("multipart/form-data"), imageFile);
        RequestBody courseIDRB = RequestBody.a(MediaType.a("multipart/form-data"), courseID);
        MultipartBody.Part photo = MultipartBody.Part.a("image", imageFile.getName(), photoRequestBody);
        getLectureApi().uploadCourseImage(courseIDRB, photo)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    /**
     * 更新课程介绍
     */
    public static void updateCourseDescription(String courseID, String introduce, Subscriber<NormalRespondGson> subscriber) {
        getLectureApi().updateCourseIntroduce(courseID, introduce)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    /**
     * 获取课程直播列表
     */
    public static void getCourseSchedule(int page, Subscriber<ScheduleGson> subscriber) {
        getLectureApi()
                .getCourseSchedule(page)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    public static void getCourseDataList(int page, Subscriber<CourseDataListGson> subscriber) {
        getLectureApi()
                .getCourseDataList(page)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    public static void getCourseDataStats(int cid, Subscriber<CourseDataStatsGson> subscriber) {
        getLectureApi()
                .getCourseDataStats(cid)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    /**
     * 修改个人信息
     *
     * @param params 需要更新的参数
     */
    public static void updatePersonalInfo(Map<String, String> params, Subscriber<NormalRespondGson> subscriber) {
        getLectureApi().updatePersonalInfo(params)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    public static void uploadUserAvatar(File imageFile, Subscriber<UploadAvatarGson> subscriber) {
        RequestBody photoRequestBody = RequestBody.a(MediaType.a("multipart/form-data"), imageFile);
        MultipartBody.Part photo = MultipartBody.Part.a("avatar", imageFile.getName(), photoRequestBody);
        getLectureApi().uploadUserAvatar(photo)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    /**
     * 获取课程海报图信息
     */
    public static void getCourseShareInfo(int courseID, Subscriber<ShareInfoGson> subscriber) {
        getLectureApi().getCourseShareInfo(courseID)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    /**
     * 获取直播海报图信息
     */
    public static void getLiveShareInfo(int kaijiangID, Subscriber<ShareInfoGson> subscriber) {
        getLectureApi().getLiveShareInfo(kaijiangID)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    public static void getServiceRate(Subscriber<ServiceRateGson> subscriber) {
        getLectureApi().getServiceRate()
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    public static void getStudentInfo(int page, Subscriber<StudentInfoGson> subscriber) {
        getLectureApi().getStudentInfo(page)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    public static void getStudentPayDetail(int uid, int page, Subscriber<StudentPayDetailGson> subscriber) {
        getLectureApi().getStudentPayDetail(uid, page)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    /**
     * 获取绑定的银行卡信息
     */
    public static void getBankcardInfo(Subscriber<BankCardInfoGson> subscriber) {
        getLectureApi().getBankcardInfo()
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    /**
     * 提现请求
     * @param name  真实姓名
     * @param bankcard  银行卡号
     * @param money 提现金额
     * @param captcha   验证码
     */
    public static void withdrawal(String name, String bankcard, float money, String captcha,Subscriber<WithdrawalsGson> subscriber) {
        getLectureApi().withdrawal(name, bankcard, money, captcha,3)
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(subscriber);
    }

    interface LectureApi {

        //获取 token
        @POST(a = "/user/get_csrf_token")
        Observable<GetCsrtGson> getCsrtToken();

        //登录
        @FormUrlEncoded
        @POST(a = "/user/login_check")
        Observable<LoginGson> login(@Field(a = "_csrf_token") String csrf_token,
                                    @Field(a = "_username") String username,
                                    @Field(a = "_password") String password,
                                    @Field(a = "_target_path") String _target_path);

        //登出
        @POST(a = "/user/logout")
        Observable<NormalRespondGson> logout();

        //注册
        @FormUrlEncoded
        @POST(a = "/user/register")
        Observable<RegisterGson> register(@Field(a = "phone") String phone,
                                          @Field(a = "captcha") String captcha,
                                          @Field(a = "password") String password,
                                          @Field(a = "nickname") String nickname,
                                          @Field(a = "type") int type);

        //发送验证码
        @FormUrlEncoded
        @POST(a = "/sms/send/captcha")
        Observable<ResponseBody> sendCaptcha(@Field(a = "phone") String phone,
                                             @Field(a = "send") String send,
                                             @Field(a = "type") String type);

        //找回密码
        @FormUrlEncoded
        @POST(a = "/user/findpassword")
        Observable<ResponseBody> findpassword(@Field(a = "phone") String phone,
                                              @Field(a = "captcha") String captcha);

        //重置密码
        @FormUrlEncoded
        @POST(a = "/user/account")
        Observable<ResetPasswordGson> resetPassword(
                @Field(a = "password") String password,
                @Field(a = "passwordConfirm") String confirmPassword,
                @Field(a = "oldPassword") String oldPassword,
                @Field(a = "findPassword") int findPassword
        );

        //获取讲师信息
        @POST(a = "/teacher/index")
        Observable<TeacherInfoGson> getTeacherInfo();

        //获取讲师所有课程
        @FormUrlEncoded
        @POST(a = "/teacher/course")
        Observable<CourseListGson> getTeacherCourse(@Field(a = "page") int page);

        //上下架课程
        @FormUrlEncoded
        @POST(a = "/teacher/course/onsale")
        Observable<NormalRespondGson> setCourseOnsale(@Field(a = "courseID") int courseID
                , @Field(a = "type") int toWho);

        //删除课程
        @FormUrlEncoded
        @POST(a = "/teacher/course/delete")
        Observable<NormalRespondGson> deleteCourse(@Field(a = "courseID") int courseID);

        //获取课程详情
        @FormUrlEncoded
        @POST(a = "/course/detail")
        Observable<CourseDetailGson> getCourseDetail(@Field(a = "courseID") int courseID);

        //创建课程
        @FormUrlEncoded
        @POST(a = "/teacher/course/create")
        Observable<CreateCourseGson> createCourse(
                @Field(a = "title") String title,
                @Field(a = "type") int type,
                @Field(a = "price") String price,
                @Field(a = "tryTime") int tryTime,
                @Field(a = "description") String description,
                @Field(a = "category") String category,
                @Field(a = "mode") int mode,
                @Field(a = "info") String info,
                @Field(a = "onsale") int onsale
        );

        //上传课程图片
        @Multipart
        @POST(a = "/teacher/course/upload")
        Observable<NormalRespondGson> uploadCourseImage(
                @Part(a = "courseID") RequestBody courseID,
                @Part MultipartBody.Part file
        );

        //上传课程介绍
        @FormUrlEncoded
        @POST(a = "/teacher/course/introduce")
        Observable<NormalRespondGson> updateCourseIntroduce(
                @Field(a = "courseID") String courseID,
                @Field(a = "description") String description
        );

        @FormUrlEncoded
        @POST(a = "/teacher/course/kaijiang/list")
        Observable<ScheduleGson> getCourseSchedule(
                @Field(a = "page") int page
        );

        @FormUrlEncoded
        @POST(a = "/teacher/course/data")
        Observable<CourseDataListGson> getCourseDataList(
                @Field(a = "page") int page
        );

        @FormUrlEncoded
        @POST(a = "/teacher/course/data/stats")
        Observable<CourseDataStatsGson> getCourseDataStats(
                @Field(a = "cid") int cid
        );

        @FormUrlEncoded
        @POST(a = "/student/modify/personal")
        Observable<NormalRespondGson> updatePersonalInfo(
                @FieldMap Map<String, String> params
        );

        //上传用户头像
        @Multipart
        @POST(a = "/user/uploadimage")
        Observable<UploadAvatarGson> uploadUserAvatar(
                @Part MultipartBody.Part file
        );

        //获取课程分享海报信息
        @GET(a = "/course/generate/qrcode")
        Observable<ShareInfoGson> getCourseShareInfo(
                @Query(a = "courseID") int courseID
        );

        //获取直播分享海报信息
        @GET(a = "/teacher/course/generate/qrcode/{lessonid}?response=1")
        Observable<ShareInfoGson> getLiveShareInfo(
                @Path(a = "lessonid") int lessonID
        );

        @GET(a = "/teacher/course/serviceRate")
        Observable<ServiceRateGson> getServiceRate();

        @FormUrlEncoded
        @POST(a = "/teacher/student/all")
        Observable<StudentInfoGson> getStudentInfo(
                @Field(a = "page") int page
        );

        @FormUrlEncoded
        @POST(a = "/teacher/student/pay/detail")
        Observable<StudentPayDetailGson> getStudentPayDetail(
                @Field(a = "uid") int uid,
                @Field(a = "page") int page
        );

        @FormUrlEncoded
        @POST(a = "/teacher/account/income")
        Observable<InComeDetailGson> getIncomeDetail(
                @Field(a = "page") int page
        );

        @POST(a = "/teacher/account/bankcard/info")
        Observable<BankCardInfoGson> getBankcardInfo();

        @FormUrlEncoded
        @POST(a = "/teacher/withdraw/bankcard")
        Observable<WithdrawalsGson> withdrawal(
                @Field(a = "name") String name,
                @Field(a = "bankcard") String bankcard,
                @Field(a = "money") float money,
                @Field(a = "captcha") String captcha,
                @Field(a = "type") int type
        );
    }

    private static class NetworkInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.a(chain.a());
            if (appContext != null && NetworkUtils.isNetworkAvailable(appContext)) {
                int maxAge = 60; // read from cache for 60 s
                return originalResponse.i()
                        .b("Pragma")
                        .a("Cache-Control", "public ," + "max-age=" + maxAge)
                        .a();
            } else if (appContext != null) {
                int maxStale = 60 * 60 * 24 * 7; // tolerate 1-week stale
                return originalResponse.i()
                        .a("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .b("Pragma")
                        .a();
            } else {
                return originalResponse;
            }
        }
    }

    private static class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.a();
            Request.Builder builder = request.f().a("User-Agent", appUserAgentSuffix).a(request.b(), request.d());
            if (appContext != null && !NetworkUtils.isNetworkAvailable(appContext)) {
                builder.a(CacheControl.b);
            }
            Request newRequest = builder.d();

            Response response = chain.a(newRequest);

            MediaType mediaType = response.h().a();
            String bodyString = response.h().g();

            if (response.h() != null) {
                ResponseBody body = ResponseBody.a(mediaType, bodyString);
                response = response.i().a(body).a();
            }

            return response;
        }
    }

    public static class MySubscriber<T> extends Subscriber<T> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(T t) {

        }
    }
}
