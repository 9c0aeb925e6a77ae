/*
 * Edits a course's cover image and description. onCreate binds the views, styles the title bar and
 * sizes the 3:2 thumbnail frame. It then reads the course id, thumbnail URL and description from
 * the launching Intent and creates the presenter. Tapping the thumbnail or the select button opens
 * a picker, whose result stores a local image path. Saving sends the description, plus that path
 * if one was chosen, through the presenter, which reports back through onSuccess or onError; those
 * callbacks close the progress dialog opened by the save click.
 */
package com.zalrerex.lecture.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.CourseEditCallbacks;
import com.zalrerex.lecture.presenter.CourseEditPresenter;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.utils.DensityUtils;
import com.zalrerex.lecture.widget.dialog.DialogManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CourseEditActivity extends StatusBarActivity implements CourseEditCallbacks.EditResultCallback{

    /**
     * A thumbnail URL containing this text is treated as the placeholder cover and is not loaded
     * into the preview.
     */
    private static final String DEFAULT_THUMBNAIL_MARKER = "course_detail_default";
    public static final int REQUEST_CODE_PICK_IMAGE = 0x1;
    public static final String EXTRA_COURSE_ID = "courseID";
    public static final String EXTRA_COURSE_THUMBNAIL = "courseThumbnail";
    public static final String EXTRA_COURSE_DESCRIPTION = "courseDescription";

    @BindView(R.id.layout_thumbnail)
    FrameLayout layoutThumbnail;
    @BindView(R.id.iv_thumbnail)
    ImageView ivThumbnail;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_right_action)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String courseId, courseThumbnail, courseDescription;

    private CourseEditCallbacks.CourseEditor presenter;

    /**
     * Stays null until a picture is picked. Whether it is empty decides which presenter update the
     * save action calls.
     */
    private String selectedThumbnailPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_edit);
        ButterKnife.bind(this);

        init();
    }

    /**
     * setupViews only touches bound views, so it can run first. presenter is assigned at the end
     * of loadIntentData, still inside onCreate, before any click can reach onClick.
     */
    private void init() {
        setupViews();
        loadIntentData();
    }

    private void loadIntentData() {
        courseId = getIntent().getStringExtra(EXTRA_COURSE_ID);
        courseThumbnail = getIntent().getStringExtra(EXTRA_COURSE_THUMBNAIL);
        courseDescription = getIntent().getStringExtra(EXTRA_COURSE_DESCRIPTION);

        // Both checks are needed: a missing or empty URL skips loading, and so does the
        // placeholder, leaving the layout's default image.
        if(!TextUtils.isEmpty(courseThumbnail) && courseThumbnail.indexOf(DEFAULT_THUMBNAIL_MARKER) == -1) {
            Glide.with(this).load(courseThumbnail).into(ivThumbnail);
        }
        if (!TextUtils.isEmpty(courseDescription)) {
            etDescription.setText(courseDescription);
            // Puts the cursor after the existing text so typing appends to it.
            etDescription.setSelection(courseDescription.length());
        }

        presenter = new CourseEditPresenter(this);
    }

    private void setupViews() {
        tvBack.setCompoundDrawables(null, null, null, null);
        tvBack.setText(getResources().getString(R.string.cancel));
        tvRight.setText(getResources().getString(R.string.save));
        tvTitle.setText(getResources().getString(R.string.edit_course_info_title));

        tvRight.setVisibility(View.VISIBLE);

        // The frame is full screen width and two thirds as tall; for example, 1080 px wide gives
        // 1080 * 2 / 3 = 720 px high. The existing LayoutParams are changed in place during
        // onCreate.
        int screenWidth = DensityUtils.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = layoutThumbnail.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth * 2 / 3;
    }

    @OnClick({R.id.iv_thumbnail, R.id.tv_back, R.id.tv_right_action, R.id.btn_select_image})
    void onClick(View view) {
        switch (view.getId()) {
            // Both the image and the button open the picker. aspect_x 3 and aspect_y 2 match the
            // frame's 3:2 ratio.
            case R.id.btn_select_image:
            case R.id.iv_thumbnail:
                Intent intent = new Intent(this, SelectPictureActivity.class);
                intent.putExtra("aspect_x", 3);
                intent.putExtra("aspect_y", 2);
                intent.putExtra("title", getResources().getString(R.string.introduc_crop_title));
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                break;
            case R.id.tv_back:
                // RESULT_CANCELED tells the caller that nothing was saved.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_right_action:
                // The progress dialog stays up until onSuccess or onError dismisses it.
                DialogManager.showProgress(getFragmentManager());
                // Without a picked image only the text is sent; otherwise the new cover path goes
                // with it.
                if (TextUtils.isEmpty(selectedThumbnailPath)) {
                    presenter.updateDescription(courseId, etDescription.getText().toString());
                } else {
                    presenter.updateCoverAndDescription(courseId, selectedThumbnailPath, etDescription.getText().toString());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and cancelled picks, leaving any earlier selection
        // untouched.
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != RESULT_OK) {
            return;
        }

        List<Uri> uriList = data.getParcelableArrayListExtra("EXTRA_RESULT_SELECTION");
        // Only the first selected Uri is used. An empty or missing list keeps the previous
        // selection.
        if (uriList == null || uriList.size() < 1) return;
        selectedThumbnailPath = uriList.get(0).getPath();
        // The view is cleared first. The timestamp signature and DiskCacheStrategy.NONE make Glide
        // decode the file again, so picking a file at an unchanged path shows its current content
        // instead of a cached image.
        ivThumbnail.setImageDrawable(null);
        Glide.with(this).load(selectedThumbnailPath).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivThumbnail);
    }

    @Override
    public void onSuccess(String message) {
        DialogManager.dismissCurrent();
        ToastUtils.show(this, message);
        // RESULT_OK lets the calling screen know the course changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(int errorCode, String message) {
        // The screen stays open with the user's input so the save can be retried.
        DialogManager.dismissCurrent();
        ToastUtils.show(this, message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visit is reported under the class's simple
        // name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

}
