/*
 * Puts the cached teacher nickname on a NicknameView and sends a nickname change to the server
 * through PersonModel.updatePersonalInfo. Only after the server accepts the change does it update
 * the cached TeacherInfo, store it in LectureDataRepository and tell the view.
 */
package com.zalrerex.lecture.presenter;

import android.support.annotation.NonNull;

import com.zalrerex.lecture.callback.NicknameCallbacks;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.LectureDataRepository;
import com.zalrerex.lecture.model.PersonModel;
import com.zalrerex.lecture.model.bean.TeacherInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 昵称设置页面
 */
public class NicknamePresenter implements NicknameCallbacks.NicknameUpdater {
    private PersonModel personModel;
    private TeacherInfo teacherInfo;
    /**
     * Weak, so each callback looks the view up again and skips it if it has been collected.
     */
    private WeakReference<NicknameCallbacks.NicknameView> viewRef;

    public NicknamePresenter(@NonNull NicknameCallbacks.NicknameView view) {
        viewRef = new WeakReference<>(view);
        personModel = new PersonModel();
        teacherInfo = LectureDataRepository.getTeacherInfo();
        // Teacher info is read once here and reused by every later updateNickname call.
        if (teacherInfo != null) view.showNickname(teacherInfo.nickname);
    }

    @Override
    public void updateNickname(final String nickname) {
        // The request holds a single "name" entry; the nickname is sent as given, with no empty or
        // null check here.
        HashMap<String, String> map = new HashMap<>();
        map.put("name", nickname);
        PersonModel.updatePersonalInfo(map, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Without cached teacher info, the server change still happens and the view is
                // notified, but no local copy changes.
                if (teacherInfo != null) {
                    teacherInfo.nickname = nickname;
                    LectureDataRepository.setTeacherInfo(teacherInfo);
                }
                NicknameCallbacks.NicknameView view = viewRef.get();
                if (view != null) view.onNicknameUpdated();
            }

            @Override
            public void onError(int code, String error) {
                NicknameCallbacks.NicknameView view = viewRef.get();
                if (view != null) view.onError(code, error);
            }
        });
    }
}
