/*
 * Fetches a paged student list and a student's payment details through ApiService, and reduces
 * each reply to one ResultCallback call. Both methods map results the same way: onError gives
 * -10001, a null reply gives -10002, code 0 gives success, and any other code is passed through
 * with the server's msg.
 */
package com.zalrerex.lecture.model;

import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.bean.PayData;
import com.zalrerex.lecture.model.gson.StudentInfoGson;
import com.zalrerex.lecture.model.gson.StudentPayDetailGson;

import java.util.List;

public class StudentModel {
    /**
     * onSuccess receives the whole StudentInfoGson rather than only one field of it.
     */
    public void getStudentList(int page, final ResultCallback<StudentInfoGson> callback){
        ApiService.getStudentInfo(page, new ApiService.MySubscriber<StudentInfoGson>() {
            @Override
            public void onError(Throwable e) {
                if(callback != null) callback.onError(-10001, "加载失败");
            }

            @Override
            public void onNext(StudentInfoGson t) {
                if(callback != null){
                    if(t == null){
                        callback.onError(-10002, "加载失败");
                    }else if(t.code == 0){
                        callback.onSuccess(t);
                    }else {
                        callback.onError(t.code, t.msg);
                    }
                }
            }
        });
    }

    /**
     * Unlike getStudentList, only t.data reaches onSuccess. Because Gson leaves absent fields
     * null, that value may be null even when the code is 0.
     */
    public void getStudentPayDetail(int page, int cid, final ResultCallback<List<PayData>> callback){
        ApiService.getStudentPayDetail(page, cid, new ApiService.MySubscriber<StudentPayDetailGson>() {
            @Override
            public void onError(Throwable e) {
                if(callback != null) callback.onError(-10001, "加载失败");
            }

            @Override
            public void onNext(StudentPayDetailGson t) {
                if(callback != null){
                    if(t == null){
                        callback.onError(-10002, "加载失败");
                    }else if(t.code == 0){
                        callback.onSuccess(t.data);
                    }else {
                        callback.onError(t.code, t.msg);
                    }
                }
            }
        });
    }
}
