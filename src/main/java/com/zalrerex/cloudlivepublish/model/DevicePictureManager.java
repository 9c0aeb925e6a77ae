/*
 * Loads the device's JPEG and PNG images of at least 20480 bytes from MediaStore on a background
 * AsyncTask, groups their file paths into DevicePictureBucket objects by bucket id, and hands the
 * list to a LoadResultCallback. The result sits in the static pictureBuckets cache and the running
 * task in the static loadTask, so every caller shares both. A request returns the cache at once
 * when it is non-empty. Otherwise, or when refresh is asked for, a new task runs, and its wrapper
 * callback fills the cache before passing the list on from onPostExecute.
 */
package com.zalrerex.cloudlivepublish.model;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.zalrerex.cloudlivepublish.model.bean.DevicePictureBucket;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备图片管理
 */

public class DevicePictureManager {
    /**
     * The task currently loading, or null; shared so that cancel() and a refreshing call can stop
     * it.
     */
    static LoadPictureBuchetAsyncTask loadTask;
    /**
     * The last delivered list. A cancelled or empty load stores null here, and null or empty makes
     * the next call reload.
     */
    static List<DevicePictureBucket> pictureBuckets;
    public interface LoadResultCallback{
        void onLoadResult(List<DevicePictureBucket> buckets);
    }

    public static void getPictureBuckets(@NonNull Context context, LoadResultCallback callback){
        // A cached non-empty list is delivered synchronously, before this method returns. Unlike
        // the refresh overload, this path leaves any running task alone and only replaces the
        // reference in loadTask.
        if(pictureBuckets != null && !pictureBuckets.isEmpty()){
            callback.onLoadResult(pictureBuckets);
            return;
        }
        loadTask = new LoadPictureBuchetAsyncTask(context,new LoadResultCallback() {
            @Override
            public void onLoadResult(List<DevicePictureBucket> list) {
                pictureBuckets = list;
                callback.onLoadResult(pictureBuckets);
                // Clear loadTask only if it still points at the task that delivered this result;
                // if a newer task replaced it meanwhile, that one stays reachable for cancel().
                if (loadTask != null && loadTask.callback == this) {
                    loadTask = null;
                }
            }
        });
        loadTask.execute();
    }
    public static void getPictureBuckets(@NonNull Context context, boolean refresh,LoadResultCallback callback){
        // With refresh true the cache is ignored, and any running task is cancelled before a new
        // one starts.
        if(!refresh && pictureBuckets != null && !pictureBuckets.isEmpty()){
            callback.onLoadResult(pictureBuckets);
            return;
        }
        if(loadTask != null){
            loadTask.cancel(false);
            loadTask = null;
        }
        loadTask = new LoadPictureBuchetAsyncTask(context,new LoadResultCallback() {
            @Override
            public void onLoadResult(List<DevicePictureBucket> list) {
                pictureBuckets = list;
                callback.onLoadResult(pictureBuckets);
                if (loadTask != null && loadTask.callback == this) {
                    loadTask = null;
                }
            }
        });
        loadTask.execute();
    }

    public static void cancel(){
        if(loadTask != null){
            loadTask.cancel(false);
            loadTask = null;
        }
    }

    /**
     * Raw AsyncTask with untyped parameters and result; the grouped data travels in buchetMap
     * rather than in the return value.
     */
    static class LoadPictureBuchetAsyncTask extends AsyncTask{
        /**
         * Maps bucket id to bucket. SparseArray keeps its keys sorted, so the delivered list is
         * ordered by ascending bucket id.
         */
        public SparseArray<DevicePictureBucket> buchetMap = new SparseArray<>();
        private Context context;
        private LoadResultCallback callback;
        /**
         * Set by onCancelled and read by the query loop so it can stop early.
         */
        private boolean cancelled;
        public LoadPictureBuchetAsyncTask(@NonNull Context context,LoadResultCallback callback){
            this.context = context;
            this.callback = callback;
        }
        @Override
        protected Object doInBackground(Object[] objects) {
            cancelled = false;
            String[] projection = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.PICASA_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    "_size>=? and (mime_type=? or mime_type=?)",
                    new String[]{"20480","image/jpeg","image/png"},
                    null);
            int idIndex;
            int urlIndex;
            int bucketIndex;
            int bucketName;
            int bucketId;
            int imageId;
            String url;
            String name;
            DevicePictureBucket bucket;
            if(cursor != null && cursor.getCount() > 0) {
                if(cursor.moveToFirst()){
                    idIndex = cursor.getColumnIndex( MediaStore.Images.Media._ID );
                    urlIndex = cursor.getColumnIndex( MediaStore.Images.Media.DATA);
                    bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                    bucketName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    do{

                        // Example: rows with bucket ids 7, 3, 7 give bucket 3 with one path and
                        // bucket 7 with two paths in cursor order, and the list comes out as [3,
                        // 7].
                        bucketId = cursor.getInt(bucketIndex);
                        imageId = cursor.getInt(idIndex);
                        url = cursor.getString(urlIndex);
                        name = cursor.getString(bucketName);
                        bucket = buchetMap.get(bucketId);
                        if(bucket == null){
                            bucket = new DevicePictureBucket();
                            buchetMap.put(bucketId,bucket);
                            bucket.bucketName = name;
                            bucket.id = bucketId;
                            bucket.picList = new ArrayList<>();
                        }
                        bucket.picList.add(url);
                    }while(cursor.moveToNext() && cancelled == false);
                }
                // A cancelled run discards its partial grouping, so no half-filled bucket is
                // delivered.
                if(cancelled){
                    buchetMap.clear();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            cancelled = true;
        }

        @Override
        protected void onPostExecute(Object o) {
            if(callback != null){
                List<DevicePictureBucket> list = null;
                // An empty scan or a cancelled run delivers null rather than an empty list, which
                // also leaves the manager's cache unset.
                if(buchetMap.size() != 0 && !cancelled){
                    list = new ArrayList<>(buchetMap.size());
                    for(int i=0,len=buchetMap.size();i<len;i++) {
                        list.add(buchetMap.valueAt(i));
                    }
                }
                callback.onLoadResult(list);
            }
        }
    }
}
