/*
 * Builds the requests the app sends to its backend. Most methods pack their arguments into a
 * JSONObject, URL-encode its text, and pass it with a command name and auth token to the one
 * gateway endpoint of CloudLiveApi. Each returns an unstarted Retrofit Call for the caller to
 * enqueue, and a null return means the params JSON could not be built. Answers go to a second host
 * through QASendApi, arbitrary GETs go through CommonGetApi, and the upload-success notice is
 * posted synchronously with the shared OkHttpClient.
 */
package com.zalrerex.cloudlivepublish.model;

import com.zalrerex.cloudlivepublish.command.CommandSender;
import com.zalrerex.cloudlivepublish.logging.Logger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiService {
    /**
     * Shared by the gateway proxy and commonGetRequest; every method here returns a raw
     * ResponseBody, which Retrofit handles without the registered Gson converter.
     */
    private static Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.vendor.example/").addConverterFactory(GsonConverterFactory.create()).build();
    private static CloudLiveApi cloudLiveApi;
    private static String openUrl = " http://open.vendor.example";

    static {
        // Static initializers run in source order, so retrofit is already built when this single
        // proxy is created for all gateway methods.
        cloudLiveApi = retrofit.create(CloudLiveApi.class);
    }

    public static Call<ResponseBody> login(String token, String macAddr) {
        String params;
        JSONObject object = new JSONObject();
        try {
            object.put("token", token);
            object.put("macAddr", macAddr);
            // The JSON text is percent-encoded here with the platform default charset, and
            // Retrofit form-encodes the params field again, so the body carries the JSON encoded
            // twice; a JSONException makes the method return null.
            params = URLEncoder.encode(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cloudLiveApi.call("user.login.auto", params, "");
    }

    public static Call<ResponseBody> checkAllowedToLive(String authToken) {
        // Argument-less commands send the literal {} without URLEncoder, unlike the methods that
        // build params.
        return cloudLiveApi.call("user.broadcasting", "{}", authToken);
    }

    public static Call<ResponseBody> initCourse(String authToken, String courseId) {
        String params;
        JSONObject object = new JSONObject();
        try {
            object.put("course_id", courseId);
            params = URLEncoder.encode(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cloudLiveApi.call("course.init", params, authToken);
    }

    public static Call<ResponseBody> login(String bid, String password, String macAddr) {
        String params;
        JSONObject object = new JSONObject();
        try {
            object.put("bid", bid);
            object.put("password", password);
            object.put("macAddr", macAddr);
            params = URLEncoder.encode(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cloudLiveApi.call("user.login", params, "");
    }

    public static Call<ResponseBody> sendHeartbeat(String accessToken, String macAddr, float time) {
        String params;
        JSONObject object = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            // Android's JSONObject rejects NaN or infinite doubles, so a non-finite time throws
            // here and the method returns null; a float such as 1.5 is stored widened to a double.
            json.put("time", time);
            // Status is read from CommandSender when the heartbeat is built, not when it is sent.
            if (CommandSender.isStarted()) {
                json.put("status", "start");
            } else {
                json.put("status", "stop");
            }
            object.put("macAddr", macAddr);
            // The inner object is stored as a string, so with time 1.5 and a started sender the
            // params hold "json":"{\"time\":1.5,\"status\":\"start\"}" rather than a nested
            // object.
            object.put("json", json.toString());
            params = URLEncoder.encode(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cloudLiveApi.call("user.heartbeat", params, accessToken);
    }

    public static Call<ResponseBody> postCmd(String cmd, String authToken) {
        String params;
        JSONObject object = new JSONObject();
        try {
            object.put("clientCmd", cmd);
            params = URLEncoder.encode(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cloudLiveApi.call("live.cmd", params, authToken);
    }

    public static Call<ResponseBody> loadCourseList(String authToken) {
        return cloudLiveApi.call("course.list", "{}", authToken);
    }

    public static Call<ResponseBody> addCourse(String courseName,String start_time,String end_time,String authToken) {
        String params;
        JSONObject object = new JSONObject();
        try {
            object.put("course_name", courseName);
            object.put("start_time", start_time);
            object.put("end_time", end_time);
            params = URLEncoder.encode(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cloudLiveApi.call("course.add", params, authToken);
    }

    public static Call<ResponseBody> sendQA(String accessToken, String replyId,String content) {
        Logger.e("replayId:"+replyId+",content:"+content);
        // A new Retrofit for the second host is built on every call, with no converter, since
        // ResponseBody needs none.
        QASendApi qaApi = new Retrofit.Builder().baseUrl(openUrl).build().create(QASendApi.class);
        // The interface takes action, token, content, replyId, an order that differs from this
        // method's own arguments.
        return qaApi.call("answer", accessToken, content, replyId);
    }

    public static Call<ResponseBody> loadDocumentList(String courseId, int docType, String authToken) {
        String params;
        JSONObject object = new JSONObject();
        try {
            object.put("course_id", courseId);
            object.put("docType", docType);
            params = URLEncoder.encode(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cloudLiveApi.call("document.list", params, authToken);
    }

    public static Call<ResponseBody> loadDocument(String documentId, String authToken) {
        String params;
        JSONObject object = new JSONObject();
        try {
            object.put("id", documentId);
            params = URLEncoder.encode(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cloudLiveApi.call("document.get", params, authToken);
    }

    public static Call<ResponseBody> commonGetRequest(String url) {
        // With @Url, an absolute url replaces the shared base URL, while a relative one is
        // resolved against it.
        CommonGetApi commonGetApi = retrofit.create(CommonGetApi.class);
        return commonGetApi.getRequest(url);
    }

    /**
     * Within this class only notifyUploadSuccess uses it; one shared client reuses its connection
     * pool.
     */
    public static OkHttpClient client = new OkHttpClient();


    public static Call<ResponseBody> getUploadUrl(String authToken,String liveId){
        String params;
        JSONObject object = new JSONObject();
        try {
            object.put("liveid", liveId);
            Logger.e("liveId"+liveId);
            params = URLEncoder.encode(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return cloudLiveApi.call("course.uploadUrl.vod",params,authToken);
    }

    public static Call<ResponseBody> getUploadImageUrl(String courseId,List<String> fileMd5List,String authToken){
        String params;
        JSONObject object = new JSONObject();
        try {
            // Each MD5 string becomes one array element, in list order.
            JSONArray jsonArray = new JSONArray(fileMd5List);
            object.put("course_id", courseId);
            object.put("fileMd5",jsonArray);
            params = URLEncoder.encode(object.toString());
            Logger.e(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cloudLiveApi.call("document.uploadUrl", params, authToken);
    }

    /**
     * Posts a form to the given URL with act fixed to video and rank sent as decimal text, so rank
     * 3 becomes "3".
     */
    public static void notifyUploadSuccess(final String uploadUrl,final String liveId,final int rank,final String codes,final String fileName){
        try {
            FormBody requestBody = new FormBody.Builder()
                    .add("liveid",liveId)
                    .add("rank",""+rank)
                    .add("act","video")
                    .add("codes",codes)
                    .add("fileName",fileName)
                    .build();
            Request request = new Request.Builder().url(uploadUrl).post(requestBody).build();
            // execute() blocks the calling thread until the server answers, so this must run off
            // the Android main thread, where blocking network calls are refused.
            Response response = client.newCall(request).execute();
            // Reading with string() also closes the body; an IOException from the call or the read
            // is printed and the method returns normally.
            Logger.e(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    interface CloudLiveApi {
        /**
         * All gateway methods post cmd, params and authtoken as form fields to this one path
         * relative to the base URL.
         */
        @POST(value = "app/cloudLive/gateway.php")
        @FormUrlEncoded
        Call<ResponseBody> call(@Field(value = "cmd") String cmd,
                                @Field(value = "params") String params, @Field(value = "authtoken") String authToken);
    }

    interface QASendApi {
        /**
         * The leading slash makes this path resolve from the root of the host in openUrl.
         */
        @POST(value = "/live/interaction.php")
        @FormUrlEncoded
        Call<ResponseBody> call(@Field(value = "action") String action,
                                @Field(value = "access_token") String accessToken, @Field(value = "content") String content, @Field(value = "replyId") String replyId);
    }


    public interface CommonGetApi {
        @GET
        Call<ResponseBody> getRequest(@Url String url);
    }



    /**
     * Int constants of the kind loadDocumentList writes unchanged into its docType field.
     */
    public static class DocType {
        public static final int IMAGE = 1;
        public static final int OFFICE = 2;
    }

}
