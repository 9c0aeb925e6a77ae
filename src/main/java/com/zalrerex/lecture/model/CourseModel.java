/*
 * Wraps the course-related ApiService requests for a teacher. These requests list courses, change
 * sale status, delete a course, fetch detail, schedule, data list and stats, and upload a
 * thumbnail or description. Each method passes ApiService a subscriber that turns the outcome into
 * one ResultCallback call. A failed request becomes code -10001. A null response, where it is
 * checked, becomes -10002. A reply with code 0, plus non-null data where that is checked, becomes
 * onSuccess. Any other code reaches onError along with the server's msg. The class keeps no state,
 * and every branch does nothing when callback is null.
 */
package com.zalrerex.lecture.model;

import android.support.annotation.NonNull;

import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.bean.CourseData;
import com.zalrerex.lecture.model.bean.CourseDetailInfo;
import com.zalrerex.lecture.model.bean.CourseInfo;
import com.zalrerex.lecture.model.bean.CourseStatsData;
import com.zalrerex.lecture.model.bean.ScheduleItem;
import com.zalrerex.lecture.model.gson.CourseDataListGson;
import com.zalrerex.lecture.model.gson.CourseDataStatsGson;
import com.zalrerex.lecture.model.gson.CourseDetailGson;
import com.zalrerex.lecture.model.gson.CourseListGson;
import com.zalrerex.lecture.model.gson.NormalRespondGson;
import com.zalrerex.lecture.model.gson.ScheduleGson;

import java.io.File;
import java.util.List;

public class CourseModel {
    /**
     * Fetches the teacher's courses, passing type straight to ApiService.
     */
    public void getTeacherCourse(int type, final ResultCallback<List<CourseInfo>> callback) {
        ApiService.getTeacherCourse(type, new ApiService.MySubscriber<CourseListGson>() {
            @Override
            public void onError(Throwable e) {
                // The Throwable is dropped, so every transport or parsing failure reaches the
                // caller as -10001 with a fixed message.
                if (callback != null)
                    callback.onError(-10001, "加载失败");
            }

            @Override
            public void onNext(CourseListGson courseData) {
                if (callback != null) {
                    // A null body is kept apart from a failed request by its own code, -10002.
                    if (courseData == null) {
                        callback.onError(-10002, "加载失败");
                        return;
                    }

                    // Success needs both code 0 and a non-null list. A code-0 reply with no data
                    // therefore arrives at onError with code 0 and whatever msg the server sent.
                    if (courseData.code == 0 && courseData.data != null) {
                        callback.onSuccess(courseData.data);
                    } else {
                        callback.onError(courseData.code, courseData.msg);
                    }
                }
            }
        });
    }

    /**
     * Sends the new sale status for a course. Success depends only on code 0, because this
     * response type carries no data payload.
     */
    public void setCourseOnsale(int courseId, int status, final ResultCallback<String> callback) {
        ApiService.setCourseOnsale(courseId, status, new ApiService.MySubscriber<NormalRespondGson>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null)
                    callback.onError(-10001, "更新失败");
            }

            @Override
            public void onNext(NormalRespondGson msg) {
                if (callback != null) {
                    if (msg == null) {
                        callback.onError(-10002, "更新失败");
                        return;
                    }

                    // On success the caller receives the server's msg text, not a fixed string.
                    if (msg.code == 0) {
                        callback.onSuccess(msg.msg);
                    } else {
                        callback.onError(msg.code, msg.msg);
                    }
                }
            }
        });
    }

    /**
     * Deletes a course by id, using the same error mapping as setCourseOnsale.
     */
    public void deleteCourse(int courseId, final ResultCallback<String> callback) {
        ApiService.deleteCourse(courseId, new ApiService.MySubscriber<NormalRespondGson>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null)
                    callback.onError(-10001, "删除失败");
            }

            @Override
            public void onNext(NormalRespondGson msg) {
                if (callback != null) {
                    if (msg == null) {
                        callback.onError(-10002, "删除失败");
                        return;
                    }

                    if (msg.code == 0) {
                        // Unlike setCourseOnsale, success reports a fixed message instead of the
                        // server's msg.
                        callback.onSuccess("删除成功");
                    } else {
                        callback.onError(msg.code, msg.msg);
                    }
                }
            }
        });
    }

    /**
     * Fetches one course's detail object.
     */
    public void getCourseDetail(int courseId, final ResultCallback<CourseDetailInfo> callback) {
        ApiService.getCourseDetail(courseId, new ApiService.MySubscriber<CourseDetailGson>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null)
                    callback.onError(-10001, "加载失败");
            }

            @Override
            public void onNext(CourseDetailGson courseDetailGson) {
                if (callback != null) {
                    if (courseDetailGson == null) {
                        callback.onError(-10002, "加载失败");
                        return;
                    }

                    // Both code 0 and non-null data are required before onSuccess is called.
                    if (courseDetailGson.code == 0 && courseDetailGson.data != null) {
                        callback.onSuccess(courseDetailGson.data);
                    } else {
                        // For a code-0 reply without data, msg is replaced with the fixed failure
                        // text. The caller then gets a failure message, while the code it receives
                        // is still 0.
                        if (courseDetailGson.code == 0 && courseDetailGson.data == null) {
                            courseDetailGson.msg = "加载失败";
                        }
                        callback.onError(courseDetailGson.code, courseDetailGson.msg);
                    }
                }
            }
        });
    }

    /**
     * Uploads file as the course image through ApiService.uploadCourseImage. Here courseId is a
     * String, while the other methods take int ids. The response is read without a null check.
     */
    public void uploadCourseThumbnail(@NonNull String courseId, @NonNull final File file, final ResultCallback<String> callback) {
        ApiService.uploadCourseImage(courseId, file, new ApiService.MySubscriber<NormalRespondGson>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null)
                    callback.onError(-10001, "上传失败");
            }

            @Override
            public void onNext(NormalRespondGson gson) {
                if (callback != null) {
                    // Only the code decides the outcome. On code 0 the server's msg is passed to
                    // onSuccess.
                    if (gson.code == 0) {
                        callback.onSuccess(gson.msg);
                    } else {
                        callback.onError(gson.code, gson.msg);
                    }
                }
            }
        });
    }

    /**
     * Sends new description text through ApiService.updateCourseDescription. Like the thumbnail
     * upload, it decides only on code 0 and has no separate null-response branch.
     */
    public void uploadCourseDescription(@NonNull String courseId, String description, final ResultCallback<String> callback) {
        ApiService.updateCourseDescription(courseId, description, new ApiService.MySubscriber<NormalRespondGson>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null)
                    callback.onError(-10001, "更新失败");
            }

            @Override
            public void onNext(NormalRespondGson msg) {
                if (callback != null) {
                    if (msg.code == 0) {
                        callback.onSuccess(msg.msg);
                    } else {
                        callback.onError(msg.code, msg.msg);
                    }
                }
            }
        });
    }

    /**
     * Fetches the schedule items of a course, using the same list handling as getTeacherCourse.
     */
    public void getCourseSchedule(int courseId, final ResultCallback<List<ScheduleItem>> callback) {
        ApiService.getCourseSchedule(courseId, new ApiService.MySubscriber<ScheduleGson>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null)
                    callback.onError(-10001, "加载失败");
            }

            @Override
            public void onNext(ScheduleGson scheduleGson) {
                if (callback != null) {
                    if (scheduleGson == null) {
                        callback.onError(-10002, "加载失败");
                        return;
                    }

                    // A code-0 reply with null data goes to onError with code 0, so callers must
                    // not treat code 0 alone as success.
                    if (scheduleGson.code == 0 && scheduleGson.data != null) {
                        callback.onSuccess(scheduleGson.data);
                    } else {
                        callback.onError(scheduleGson.code, scheduleGson.msg);
                    }
                }
            }
        });
    }

    /**
     * Fetches the per-course data list, mapping errors and empty data in the same way as
     * getCourseSchedule.
     */
    public void getCourseDataList(int courseId, final ResultCallback<List<CourseData>> callback) {
        ApiService.getCourseDataList(courseId, new ApiService.MySubscriber<CourseDataListGson>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null)
                    callback.onError(-10001, "加载失败");
            }

            @Override
            public void onNext(CourseDataListGson courseDataGson) {
                if (callback != null) {
                    if (courseDataGson == null) {
                        callback.onError(-10002, "加载失败");
                        return;
                    }

                    if (courseDataGson.code == 0 && courseDataGson.data != null) {
                        callback.onSuccess(courseDataGson.data);
                    } else {
                        callback.onError(courseDataGson.code, courseDataGson.msg);
                    }
                }
            }
        });
    }

    /**
     * Fetches the aggregated statistics object for a course.
     */
    public void getCourseDataStats(int courseId, final ResultCallback<CourseStatsData> callback) {
        ApiService.getCourseDataStats(courseId, new ApiService.MySubscriber<CourseDataStatsGson>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null)
                    callback.onError(-10001, "加载失败");
            }

            @Override
            public void onNext(CourseDataStatsGson gson) {
                if (callback != null) {
                    if (gson == null) {
                        callback.onError(-10002, "加载失败");
                        return;
                    }

                    // Success requires a non-null stats object. Otherwise the server's code and
                    // msg are passed on unchanged.
                    if (gson.code == 0 && gson.data != null) {
                        callback.onSuccess(gson.data);
                    } else {
                        callback.onError(gson.code, gson.msg);
                    }
                }
            }
        });
    }
}
