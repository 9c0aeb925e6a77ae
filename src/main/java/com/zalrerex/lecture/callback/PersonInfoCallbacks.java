/*
 * The presenter loads the profile and uploads an avatar from a file path. The view shows the
 * nickname and avatar, the uploaded URL, or an error code.
 */
package com.zalrerex.lecture.callback;

/**
 * 个人信息与头像
 */
public interface PersonInfoCallbacks {
    interface PersonInfoPresenter {
        void loadPersonInfo();

        void uploadAvatar(String filePath);
    }

    interface PersonInfoView {
        void showNickname(String nickname);

        void showAvatar(String avatar);

        void onAvatarUploaded(String uploadedUrl);

        void onError(int code, String msg);
    }
}
