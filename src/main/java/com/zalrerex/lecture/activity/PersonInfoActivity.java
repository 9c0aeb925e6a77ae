/*
 * Shows and edits the user's avatar and nickname. The avatar row opens SelectPictureActivity for a
 * square crop, and the first returned picture's path goes to AvatarPresenter while a progress
 * dialog shows. The presenter answers through showAvatar, showNickname, onAvatarUploaded or
 * onError, and the last two close the dialog. The nickname row opens InputNameActivity and
 * displays the name it returns.
 */
package com.zalrerex.lecture.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.PersonInfoCallbacks;
import com.zalrerex.lecture.presenter.AvatarPresenter;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.widget.dialog.DialogManager;

import java.util.List;

/**
 * 个人信息：头像（选图裁剪后上传）与昵称
 */
public class PersonInfoActivity extends StatusBarActivity implements View.OnClickListener, PersonInfoCallbacks.PersonInfoView {
    /**
     * Request codes tell the two results apart in onActivityResult.
     */
    private static final int REQUEST_AVATAR = 1;
    private static final int REQUEST_NICKNAME = 2;
    private ImageView ivAvatar;
    private TextView tvNickname;
    private PersonInfoCallbacks.PersonInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.person_info_title);
        ivAvatar = (ImageView) findViewById(R.id.civ_avatar);
        tvNickname = (TextView) findViewById(R.id.tv_name);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.rl_avatar).setOnClickListener(this);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        // The presenter gets this activity as its view and calls it back through the
        // PersonInfoView methods.
        presenter = new AvatarPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                exitActivity();
                break;
            case R.id.rl_avatar:
                Intent intent = new Intent(this, SelectPictureActivity.class);
                // An aspect of 1 by 1 asks the picker for a square crop.
                intent.putExtra(SelectPictureActivity.EXTRA_ASPECT_X, 1);
                intent.putExtra(SelectPictureActivity.EXTRA_ASPECT_Y, 1);
                intent.putExtra(SelectPictureActivity.EXTRA_TITLE, getString(R.string.avatar_crop_title));
                startActivityForResult(intent, REQUEST_AVATAR);
                break;
            case R.id.rl_nickname:
                startActivityForResult(new Intent(this, InputNameActivity.class), REQUEST_NICKNAME);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, are ignored for both requests.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_AVATAR) {
            List<Uri> uris = data.getParcelableArrayListExtra(SelectPictureActivity.EXTRA_RESULT_SELECTION);
            // Only the first selected picture is used; an empty selection starts no upload and
            // opens no dialog.
            if (uris != null && !uris.isEmpty()) {
                DialogManager.showProgress(getFragmentManager());
                presenter.uploadAvatar(uris.get(0).getPath());
            }
        } else if (requestCode == REQUEST_NICKNAME) {
            // The returned name is only displayed here.
            tvNickname.setText(data.getStringExtra(InputNameActivity.EXTRA_NAME));
        }
    }

    @Override
    public void showNickname(String nickname) {
        tvNickname.setText(nickname);
    }

    @Override
    public void showAvatar(String avatar) {
        // The default avatar shows while the image loads, and dontAnimate turns off Glide's
        // transition into the loaded image.
        Glide.with(this).load(avatar).centerCrop().dontAnimate().placeholder(R.mipmap.default_avatar).into(ivAvatar);
    }

    @Override
    public void onAvatarUploaded(String uploadedUrl) {
        // Closes the progress dialog opened before the upload, then shows the avatar from its
        // uploaded URL.
        DialogManager.dismissCurrent();
        showAvatar(uploadedUrl);
        ToastUtils.show(this, R.string.avatar_upload_success);
    }

    @Override
    public void onError(int code, String msg) {
        // Failures close the same progress dialog, so it does not stay on screen, and toast the
        // message.
        DialogManager.dismissCurrent();
        ToastUtils.show(this, msg);
    }
}
