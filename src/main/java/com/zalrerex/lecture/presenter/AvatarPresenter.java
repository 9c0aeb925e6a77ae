/*
 * Shows the cached teacher nickname and avatar on a person-info view and uploads a new avatar
 * file. The constructor and loadPersonInfo both read TeacherInfo from LectureDataRepository and
 * push its fields to the view. uploadAvatar checks the path, hands the file to PersonModel, and on
 * success writes the returned image URL into the cached TeacherInfo and stores it back before
 * notifying the view.
 */
package com.zalrerex.lecture.presenter;

import android.text.TextUtils;

import com.zalrerex.lecture.callback.PersonInfoCallbacks;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.LectureDataRepository;
import com.zalrerex.lecture.model.PersonModel;
import com.zalrerex.lecture.model.bean.TeacherInfo;

import java.io.File;

public class AvatarPresenter implements PersonInfoCallbacks.PersonInfoPresenter {
    private PersonInfoCallbacks.PersonInfoView view;
    private PersonModel personModel;
    /**
     * Object read from LectureDataRepository; an upload changes its avatar in place and then
     * passes it back to setTeacherInfo.
     */
    private TeacherInfo teacherInfo;


    public AvatarPresenter(PersonInfoCallbacks.PersonInfoView view) {
        this.view = view;
        personModel = new PersonModel();
        teacherInfo = LectureDataRepository.getTeacherInfo();

        // With no teacher info in the repository, the view gets neither nickname nor avatar and no
        // error is reported.
        if (teacherInfo != null) {
            view.showNickname(teacherInfo.nickname);
            view.showAvatar(teacherInfo.avatar);
        }
    }

    @Override
    public void uploadAvatar(String filePath) {
        // An empty or null path and a path to a missing file both end in onError with code -10003
        // and the same message, before any upload starts.
        if (TextUtils.isEmpty(filePath)) {
            view.onError(-10003, "文件不存在");
        } else {
            File file = new File(filePath);
            if (file == null || !file.exists()) {
                view.onError(-10003, "文件不存在");
                return;
            }

            PersonModel.uploadUserAvatar(file, new ResultCallback<String>() {
                @Override
                public void onSuccess(String imgUrl) {
                    // Without cached teacher info, the URL still reaches the view but nothing is
                    // stored.
                    if (teacherInfo != null) {
                        teacherInfo.avatar = imgUrl;
                        LectureDataRepository.setTeacherInfo(teacherInfo);
                    }
                    view.onAvatarUploaded(imgUrl);
                }

                @Override
                public void onError(int code, String message) {
                    view.onError(code, message);
                }
            });
        }
    }

    @Override
    public void loadPersonInfo() {
        // Re-reads the repository instead of reusing the field, so changes stored elsewhere show
        // up; it also replaces the object that a later upload will update.
        teacherInfo = LectureDataRepository.getTeacherInfo();
        if (teacherInfo != null) {
            view.showNickname(teacherInfo.nickname);
            view.showAvatar(teacherInfo.avatar);
        }
    }
}
