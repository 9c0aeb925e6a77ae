/*
 * Downloads a document's slide images into local files and uploads local images to the server,
 * reporting progress through callbacks. downloadImage collects every full-size URL plus the last
 * thumbnail of each picture and runs a DownloadImageTask that fetches only the files not already
 * present. upLoadImage copies each picked image and hashes the copy, then asks the server which
 * hashes it already holds. It caches those locally and runs an UploadImageTask that posts the rest
 * as multipart PNG. Starting either kind of task cancels the previous task of that kind and, while
 * taskRunning is set, the other kind. getUploadParams separately fetches upload server settings on
 * its own thread and saves course and live records in CourseDatabase.
 */
package com.zalrerex.cloudlivepublish.model;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.zalrerex.cloudlivepublish.command.CourseDatabase;
import com.zalrerex.cloudlivepublish.logging.FileUtils;
import com.zalrerex.cloudlivepublish.logging.Logger;
import com.zalrerex.cloudlivepublish.logging.TimeUtils;
import com.zalrerex.cloudlivepublish.model.bean.DBCourseInfoBean;
import com.zalrerex.cloudlivepublish.model.bean.DBLiveInfoBean;
import com.zalrerex.cloudlivepublish.model.bean.DocDetailBean;
import com.zalrerex.cloudlivepublish.model.bean.PicturesBean;
import com.zalrerex.cloudlivepublish.model.bean.UploadImageDataBean;
import com.zalrerex.cloudlivepublish.model.bean.UploadServerBean;
import com.zalrerex.cloudlivepublish.model.gson.GetUploadImageGson;
import com.zalrerex.cloudlivepublish.model.gson.UploadImageDataGson;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PPTModel extends BaseModel {

    /**
     * Every uploaded file is sent with this PNG type, whatever its actual format.
     */
    private static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");

    /**
     * Progress arrives as a percentage string; completion follows the report of "100".
     */
    public interface DownLoadDocResCallback {
        void onDownLoadProgress(String progress);

        void onDownLoadComplete();

        void onDownLoadFailed(int code, String msg);
    }
    public interface UpLoadImageCallback {
        void onUpLoadProgress(String progress);

        void onUpLoadComplete(ArrayList<UploadImageDataBean> imageDataBeans);

        void onUpLoadFailed(int code, String msg);
    }

    UploadImageTask uploadTask;
    DownloadImageTask downloadTask;
    /**
     * Gathers the images the server already had plus those uploaded now; it is cleared when
     * upLoadImage starts and passed as-is to onUpLoadComplete.
     */
    ArrayList<UploadImageDataBean> uploadedImages = new ArrayList<>();
    /**
     * Set to true after each task starts, and reset by either task's onPostExecute or onCancelled.
     */
    boolean taskRunning = false;

    public void downloadImage(DocDetailBean bean, DownLoadDocResCallback callback) {
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
        if ((taskRunning && uploadTask != null)) {
            uploadTask.cancel(true);
            uploadTask = null;
        }
        // The list is cleared and refilled, then handed to the new task as the same object.
        imageUrls.clear();
        for (int i = 0; i < bean.pictures.size(); i++) {
            PicturesBean pb = bean.pictures.get(i);
            imageUrls.addAll(pb.urls);
            // Only the last thumbnail of each picture is fetched, and an empty thumbnail list
            // throws here. For example, two pictures with three URLs each give eight URLs.
            imageUrls.add(pb.thumbnailUrls.get(pb.thumbnailUrls.size() - 1));
        }
        downloadTask = new DownloadImageTask(imageUrls, callback);
        downloadTask.execute();
        taskRunning = true;
    }

    public void getUploadParams(final Context ct) {
        // A separate thread is needed because execute() below blocks. DataRepository.liveCourse,
        // mediaConfig and userBean must already be set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String courseId = DataRepository.liveCourse.courseId;
                String courseName = DataRepository.liveCourse.courseName;
                String liveId = DataRepository.mediaConfig.getLiveId();
                Call<ResponseBody> call = ApiService.getUploadUrl(DataRepository.userBean.authtoken, DataRepository.mediaConfig.getLiveId());
                if (call != null) {
                    try {
                        retrofit2.Response<ResponseBody> reply = call.execute();//同步调用
                        // The body is read before isSuccessful is checked; a non-2xx reply has a
                        // null body, so the exception is caught below and nothing is saved.
                        UploadServerBean uploadServerBean = UploadServerBean.objectFromData(reply.body().string());
                        // Only a successful reply with code 0 is stored in DataRepository and goes
                        // on to the database writes; any other reply ends the thread quietly.
                        if (reply.isSuccessful() && uploadServerBean.code == 0) {
                            DataRepository.uploadServerBean = uploadServerBean;
                        } else {
                            return;
                        }

                        // The live archive path is built from courseId and liveId, with the file
                        // name liveId plus "_1.zip".
                        File destFile = FileUtils.getLiveFile(courseId, liveId, liveId + "_1.zip");
                        DBCourseInfoBean dbCourseInfoBean = new DBCourseInfoBean(courseId, -1L, -1L, courseName, TimeUtils.parseTime(DataRepository.liveCourse.detailEndTime), 7);
                        DBLiveInfoBean dbLiveInfoBean = new DBLiveInfoBean(courseId, liveId, 7, -1L, -1L, destFile.getAbsolutePath(), uploadServerBean.host, uploadServerBean.port, uploadServerBean.api, uploadServerBean.codes);
                        CourseDatabase.getInstance(ct).saveLive(dbLiveInfoBean);
                        CourseDatabase.getInstance(ct).saveCourse(dbCourseInfoBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Posts each file to uploadUrl one at a time on the AsyncTask background thread and reports
     * progress through publishProgress on the main thread.
     */
    class UploadImageTask extends AsyncTask<Void, Integer, Void> {
        private PPTModel model;
        private String uploadUrl;
        private ArrayList<String> filePaths;
        private UpLoadImageCallback callBack;
        /**
         * Set in onCancelled; the loop also checks isCancelled() so it stops as soon as cancel is
         * called.
         */
        private boolean cancelled = false;

        public UploadImageTask(String url, ArrayList<String> paths, UpLoadImageCallback callback) {
            model = PPTModel.this;
            uploadUrl = url;
            filePaths = paths;
            callBack = callback;
            cancelled = false;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An empty list publishes 100 at once, so onUpLoadComplete still fires with the
                // images the server already had.
                if (filePaths.size() == 0) {
                    publishProgress(100);
                    return null;
                }
                for (int i = 0; i < filePaths.size(); i++) {
                    if (cancelled || isCancelled()) {
                        break;
                    }
                    String imagePath = filePaths.get(i);
                    File sourceFile = new File(imagePath);
                    // A missing file is skipped and publishes no progress for its index.
                    if (sourceFile.exists()) {
                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        RequestBody body = RequestBody.create(PNG_MEDIA_TYPE, sourceFile);
                        builder.addFormDataPart("Filedata", sourceFile.getName(), body);
                        Request request = new Request.Builder()
                                .url(uploadUrl)
                                .post(builder.build())
                                .build();
                        Response response = model.httpClient.newCall(request).execute();
                        // Failure callbacks are called directly from the background thread, unlike
                        // progress, which reaches the callback on the main thread.
                        if (!response.isSuccessful()) {
                            callBack.onUpLoadFailed(-10001 , "上传失败，请重新上传");
                            break;
                        }
                        String json = response.body().string();
                        Logger.debug("上传的url", json);

                        UploadImageDataGson uploadImageDataGson = model.gson.fromJson(json, UploadImageDataGson.class);
                        if (uploadImageDataGson != null && uploadImageDataGson.code == 0) {
                            model.uploadedImages.add(uploadImageDataGson.data);
                            response.close();
                            // The uploaded file is moved to the local path that FileUtils.getFile
                            // maps its origin URL to, the same mapping DownloadImageTask uses to
                            // find cached files. A null path stops the upload with -10005.
                            File destFile = FileUtils.getFile(uploadImageDataGson.data.origin);
                            if (destFile == null) {
                                callBack.onUpLoadFailed(-10005, "上传失败，请重新上传");
                                break;
                            }
                            sourceFile.renameTo(destFile);
                            // The division is done in int arithmetic before Math.round, so the
                            // result is truncated; for example, 1 of 3 gives 33 and 3 of 3 gives
                            // 100.
                            int progress = Math.round((i + 1) * 100 / filePaths.size());
                            publishProgress(progress);
                        } else {
                            callBack.onUpLoadFailed(-10001 , "上传失败，请重新上传");
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                callBack.onUpLoadFailed(-10002 , "上传失败，请重新上传");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            cancelled = true;
            model.taskRunning = false;
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            model.taskRunning = false;
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            //更新进度
            callBack.onUpLoadProgress("" + values[0]);
            // Completion is tied to the report of 100 and hands over the shared uploadedImages
            // list.
            if (values[0] == 100) {
                callBack.onUpLoadComplete(model.uploadedImages);
            }
            super.onProgressUpdate(values);
        }
    }

    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * A single client per model is shared by both upload and download tasks.
     */
    private OkHttpClient httpClient = new OkHttpClient();
    final Gson gson = new Gson();

    /**
     * Fetches each URL in order into the file FileUtils.getFile maps it to, reporting the
     * percentage done after each one.
     */
    class DownloadImageTask extends AsyncTask<Void, Integer, Void> {
        private PPTModel model;
        private ArrayList<String> imageUrls;
        private DownLoadDocResCallback callBack;
        private boolean cancelled = false;

        public DownloadImageTask(ArrayList<String> urls, DownLoadDocResCallback callback) {
            model = PPTModel.this;
            imageUrls = urls;
            callBack = callback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                for (int i = 0; i < imageUrls.size(); i++) {
                    if (cancelled || isCancelled()) {
                        break;
                    }
                    String imageUrl = imageUrls.get(i);
                    File destFile = FileUtils.getFile(imageUrl);
                    // Files already on disk are not fetched but still count toward progress; a
                    // fully cached document therefore runs straight to 100 without network calls.
                    if (!destFile.exists()) {
                        Request request = new Request.Builder().url(imageUrl).build();
                        Response response = model.httpClient.newCall(request).execute();
                        if (response.isSuccessful()) {
                            InputStream is = response.body().byteStream();
                            FileOutputStream fos = new FileOutputStream(destFile);

                            byte[] buffer = new byte[1024];
                            int length;
                            while ((length = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, length);
                            }
                            is.close();
                            fos.close();
                            response.close();
                        } else {
                            callBack.onDownLoadFailed(-10001, "加载失败，请重新加载");
                            break;
                        }
                    }
                    // The percentage is truncated the same way as in the upload task; for example,
                    // 2 of 8 gives 25.
                    int progress = Math.round((i + 1) * 100 / imageUrls.size());
                    publishProgress(progress);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions with a null message, or a message containing "thread interrupted",
                // produce no failure callback; any other exception gives -10002.
                if (e.getMessage() != null && !e.getMessage().contains("thread interrupted")) {
                    callBack.onDownLoadFailed(-10002, "加载失败，请重新加载");
                }
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            cancelled = true;
            model.taskRunning = false;
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            model.taskRunning = false;
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            //更新进度
            callBack.onDownLoadProgress("" + values[0]);
            // An empty URL list never publishes progress, so onDownLoadComplete does not fire for
            // it.
            if (values[0] == 100) {
                callBack.onDownLoadComplete();
            }
            super.onProgressUpdate(values);
        }
    }

    /**
     * 上传图片
     *
     * @param filePaths       图片路径
     */
    public void upLoadImage(String courseId, String token, List<String> filePaths, final UpLoadImageCallback callBack) {
        // If copying any image fails, the whole upload stops with -10001 before any request is
        // sent.
        uploadedImages.clear();
        List<String> md5Strings = new ArrayList<>();
        final HashMap<String, String> map = new HashMap<>();
        for (String path : filePaths) {
            File sourceFile = null;
            try {
                // Each picked image is first copied into the image cache, and the MD5 of that copy
                // becomes the key. Two identical images share one map entry, but both hashes are
                // sent to the server.
                String destPath = FileUtils.getImageFile(path).getAbsolutePath();
                sourceFile = FileUtils.copyImage(path, destPath);
            } catch (Exception e) {
                e.printStackTrace();
                callBack.onUpLoadFailed(-10001, "上传失败，请重新上传");
                return;
            }
            String md5 = FileUtils.md5(sourceFile.getAbsolutePath());
            md5Strings.add(md5);
            map.put(md5, sourceFile.getAbsolutePath());
        }
        // A null call sends no request and produces no callback; this call is not added to the
        // active-call list.
        currentCall = ApiService.getUploadImageUrl(courseId, md5Strings, token);
        if (currentCall != null) {
            currentCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    //请求失败
                    callBack.onUpLoadFailed(-10002, "上传失败，请重新上传");
                }

                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        String json = response.body().string();
                        GetUploadImageGson bean = gson.fromJson(json, GetUploadImageGson.class);
                        if (bean != null && bean.code == 0) {
                            // The returned documents are images the server already holds. Each
                            // counts as uploaded, is copied to its cache path if missing, and is
                            // removed from the map so it is not uploaded again.
                            final ArrayList<UploadImageDataBean> availableImages = bean.data.documents;
                            String uploadUrl = bean.data.uploadUrl;
                            for (int i = 0; i < availableImages.size(); i++) {
                                uploadedImages.add(availableImages.get(i));
                                File destFile = FileUtils.getFile(availableImages.get(i).origin);
                                // An md5 the server returns that was never requested gives a null
                                // path here; the resulting exception is reported as -10002.
                                File sourceFile = new File(map.get(availableImages.get(i).md5));
                                if (!destFile.exists()) {
                                    FileUtils.copyFile(sourceFile, destFile);
                                }
                                map.remove(availableImages.get(i).md5);
                            }

                            // The remaining map values are the files still to upload, taken in
                            // HashMap order rather than the order they were picked.
                            ArrayList<String> list = new ArrayList<>();
                            for (String k : map.keySet()) {
                                list.add(map.get(k));
                            }
                            if (uploadTask != null) {
                                uploadTask.cancel(true);
                                uploadTask = null;
                            }
                            if ((taskRunning && downloadTask != null)) {
                                downloadTask.cancel(true);
                                downloadTask = null;
                            }
                            // This task's progress counts only the files left to upload, not the
                            // ones the server already had.
                            uploadTask = new UploadImageTask(uploadUrl, list, callBack);
                            uploadTask.execute();
                            taskRunning = true;
                        } else {
                            callBack.onUpLoadFailed(-10001, "上传失败，请重新上传");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onUpLoadFailed(-10002, "上传失败，请重新上传");
                    }
                }
            });
        }
    }
}
