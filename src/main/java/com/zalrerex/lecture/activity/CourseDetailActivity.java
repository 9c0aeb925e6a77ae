/*
 * Shows one course's details and its actions. The id arrives as a string extra; the detail
 * presenter loads a CourseDetailInfo on the first resume and again after CourseEditActivity
 * returns RESULT_OK. bindCourseDetail then fills the header, price, time, sale sign, type badge
 * and enter button. The last bound result is kept in courseInfo, which the edit and enter actions
 * need. Entering a live course first calls enterCourse on the live service behind a progress
 * dialog and opens LiveActivity only on success. Sharing opens a popup whose choice comes back
 * through shareTo.
 */
package com.zalrerex.lecture.activity;

import com.umeng.analytics.MobclickAgent;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalrerex.cloudlivepublish.contract.CourseContract;
import com.zalrerex.cloudlivepublish.model.bean.CourseBean;
import com.zalrerex.cloudlivepublish.presenter.CourseManager;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.ShareCallbacks;
import com.zalrerex.lecture.callback.CourseDetailCallbacks;
import com.zalrerex.lecture.utils.DensityUtils;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.model.bean.CourseDetailInfo;
import com.zalrerex.lecture.presenter.CourseDetailPresenterImpl;
import com.zalrerex.lecture.presenter.SharePresenter;
import com.zalrerex.lecture.widget.RippleLayout;
import com.zalrerex.lecture.widget.SharePopupWindow;
import com.zalrerex.lecture.widget.dialog.DialogManager;

public class CourseDetailActivity extends StatusBarActivity implements CourseDetailCallbacks.DetailCallback, ShareCallbacks.ShareView, SharePopupWindow.SharePopupListener {
    /**
     * Intent key for the course id as a decimal string; it is parsed with Integer.parseInt both
     * when loading and when sharing.
     */
    public static String EXTRA_COURSE_ID = "exter_course_id";

    @BindView(R.id.btn_share)       FrameLayout btnShare;
    @BindView(R.id.layout_head)     FrameLayout layoutHead;
    @BindView(R.id.iv_course_thumbnail) ImageView ivThumbnail;
    @BindView(R.id.tv_title)        TextView tvTitle;
    @BindView(R.id.tv_course_title) TextView tvCourseTitle;
    @BindView(R.id.tv_price)        TextView tvPrice;
    @BindView(R.id.tv_time)         TextView tvTime;
    @BindView(R.id.tv_course_type)  TextView tvType;
    @BindView(R.id.btn_enter) TextView tvEnterLive;

    @BindView(R.id.tv_put_sign)     TextView tvPutSign;
    @BindView(R.id.tv_course_description)   TextView tvDescription;
    @BindView(R.id.layout_main)     LinearLayout layoutMain;
    @BindView(R.id.bottom_ripple_layout) RippleLayout bottomRippleLayout;

    private CourseDetailCallbacks.DetailLoader presenter;
    private SharePresenter sharePresenter;
    private CourseContract.CoursePresenter liveService; // 开课服务
    /**
     * Holds the last successfully loaded detail; while it is null, the edit and enter clicks
     * return without effect.
     */
    private CourseDetailInfo courseInfo;
    private String courseId;
    /**
     * Makes onResume load only once; reloads after an edit go through onActivityResult.
     */
    private boolean loaded = false;

    /**
     * Request code matched in onActivityResult to reload after an edit.
     */
    private static int editRequestCode = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        initViews();
        courseId = getIntent().getStringExtra(EXTRA_COURSE_ID);
        presenter = new CourseDetailPresenterImpl(this);
        liveService = new CourseManager();
        sharePresenter = new SharePresenter(this, this);
    }

    private void initViews() {
        tvTitle.setText(getString(R.string.course_detail_title));

        int w = DensityUtils.getScreenWidth(this);
        // The header keeps a 3:2 ratio to the screen width: 1080px wide gives 720px high. The
        // params are changed in place before the first layout pass.
        int h = w * 2 / 3;
        ViewGroup.LayoutParams layoutParams = layoutHead.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
    }

    /**
     * 加载详情
     */
    private void loadDetail() {
        DialogManager.showProgress(getFragmentManager());
        // courseId must be a numeric string here, because it is parsed to an int for the
        // presenter.
        presenter.loadDetail(Integer.parseInt(courseId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!loaded) {
            loadDetail();
            loaded = true;
        }

        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @OnClick({R.id.tv_back, R.id.btn_edit, R.id.btn_share, R.id.btn_enter})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                // Editing needs loaded data for the course's cid, image and description; before
                // the first success, the click is ignored.
                if(courseInfo != null) {
                    Intent editIntent = new Intent(this, CourseEditActivity.class);
                    editIntent.putExtra("courseID", courseInfo.cid);
                    editIntent.putExtra("courseThumbnail", courseInfo.image);
                    if(courseInfo != null) {
                        editIntent.putExtra("courseDescription", courseInfo.description);
                    }
                    startActivityForResult(editIntent, editRequestCode);
                }
                break;

            case R.id.btn_share:
                showShareDialog();
                break;
            case R.id.btn_enter:
                enterLive();
                break;
            case R.id.tv_back:
                exitActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the edit screen triggers a reload, which shows the
        // progress dialog again.
        if (resultCode == Activity.RESULT_OK && requestCode == editRequestCode) {
            //编辑课程成功
            //重新获取课程详情
            loadDetail();
        }
    }

    @Override
    public void onSuccess(CourseDetailInfo p) {
        // The dialog is dismissed first, so it closes even when p is null and nothing is bound.
        DialogManager.dismissCurrent();
        bindCourseDetail(p);
    }

    @Override
    public void onError(String msg) {
        DialogManager.dismissCurrent();
        ToastUtils.show(this, msg);
    }

    /**
     * 显示分享窗口
     */
    private void showShareDialog() {
        // The popup reports the chosen share target back through shareTo on this activity.
        SharePopupWindow sharePopupWindow = new SharePopupWindow(this, this);
        sharePopupWindow.showAtLocation(layoutMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 进入直播
     */
    private void enterLive() {
        // Without loaded details there is nothing to enter; any open dialog is closed and the
        // click ends here.
        if(courseInfo == null) {
            DialogManager.dismissCurrent();
            return;
        }

        // The live service takes its own course bean, built from the loaded detail.
        CourseBean courseBase = courseInfo.createLiveCourseBase();

        DialogManager.showProgress(getFragmentManager());

        liveService.enterCourse(courseBase, new CourseContract.CourseCallback() {
            @Override
            public void onEntered(CourseBean liveCourseBase) {
                // Opens the live screen from the courseInfo field, not from the bean passed back;
                // startLive also closes the dialog shown above.
                startLive(courseInfo);
            }

            @Override
            public void onEnterError(int code, String message) {
                DialogManager.dismissCurrent();
                ToastUtils.show(CourseDetailActivity.this, message);
            }
        });
    }

    /**
     * Closes the progress dialog and starts LiveActivity, passing p.id under the
     * "exter_intent_lession_id" extra.
     */
    private void startLive(CourseDetailInfo p) {
        DialogManager.dismissCurrent();
        Intent intent = new Intent(this, LiveActivity.class);
        intent.putExtra("exter_intent_lession_id", p.id);
        startActivity(intent);
    }

    /**
     * 绑定课程详情数据到ui
     */
    private void bindCourseDetail(CourseDetailInfo p) {
        // Stores p as courseInfo before drawing, so the click actions see the latest data; a null
        // p changes nothing.
        if(p != null) {

            courseInfo = p;

            Glide.with(this).load(p.image).centerCrop().crossFade().into(ivThumbnail);
            tvCourseTitle.setText(p.title);
            tvPrice.setText(p.price);

            // endTime is compared with the current Unix time in seconds. A finished course shows
            // its length, so 45 becomes "45分钟"; an upcoming or running course shows its time
            // string.
            if(p.endTime < System.currentTimeMillis() / 1000) {
                tvTime.setText(p.duration + "分钟");
            }else{
                tvTime.setText(p.time);
            }

            // An onsale value of 1 gets the put-on sign and color; any other value gets the
            // pull-off ones.
            if(p.onsale == 1) {
                tvPutSign.setText(getString(R.string.put_on_sign));
                tvPutSign.setBackgroundColor(getResources().getColor(R.color.course_put_on_sign));
            }else{
                tvPutSign.setText(getString(R.string.pull_off_sign));
                tvPutSign.setBackgroundColor(getResources().getColor(R.color.course_pull_off_sign));
            }

            // The badge background is used as a level list: level 1 for the live look, level 0 for
            // playback.
            LevelListDrawable drawable = (LevelListDrawable) tvType.getBackground();
            // Status 1 is live, and the enter button is enabled only while isTimeLiving is true.
            // Status 2 is playback and any other status counts as not started; in both, the button
            // is disabled with a white background and grey text.
            if(p.status == 1) {
                tvType.setText(getString(R.string.live));
                tvType.setTextColor(getResources().getColor(R.color.withdrawals_sign_border));

                if(null != drawable) {
                    drawable.setLevel(1);
                }

                tvEnterLive.setText(getString(R.string.enter_course));

                if(p.isTimeLiving()) {
                    tvEnterLive.setEnabled(true);
                    tvEnterLive.setBackgroundColor(getResources().getColor(R.color.enter_course_button_enable_bg));
                    tvEnterLive.setTextColor(getResources().getColor(R.color.white));
                }else{
                    tvEnterLive.setEnabled(false);
                    tvEnterLive.setBackgroundColor(getResources().getColor(R.color.white));
                    tvEnterLive.setTextColor(getResources().getColor(R.color.disable_text));
                }

            }else if(p.status == 2){
                tvType.setText(getString(R.string.playback));
                tvType.setTextColor(getResources().getColor(R.color.sale_sign_border));

                if(null != drawable) {
                    drawable.setLevel(0);
                }

                tvEnterLive.setEnabled(false);
                tvEnterLive.setBackgroundColor(getResources().getColor(R.color.white));
                tvEnterLive.setTextColor(getResources().getColor(R.color.disable_text));
                tvEnterLive.setText(getString(R.string.enter_course_over));
            }else{
                tvType.setText(getString(R.string.live));
                tvType.setTextColor(getResources().getColor(R.color.withdrawals_sign_border));
                if(null != drawable) {
                    drawable.setLevel(1);
                }
                //未开课
                tvEnterLive.setEnabled(false);
                tvEnterLive.setBackgroundColor(getResources().getColor(R.color.white));
                tvEnterLive.setTextColor(getResources().getColor(R.color.disable_text));
                tvEnterLive.setText(getString(R.string.course_not_start));
            }

            // An empty or null description falls back to a placeholder string.
            if (!TextUtils.isEmpty(p.description)) {
                tvDescription.setText(p.description);
            } else {
                tvDescription.setText(getResources().getString(R.string.not_description));
            }
        }
    }

    @Override
    public void shareTo(int type) {
        // Shares by the id from the Intent, so it does not depend on the details having loaded.
        sharePresenter.shareCourse(Integer.parseInt(courseId), type);
    }

    @Override
    public void onShareSuccess() {
        ToastUtils.show(this, R.string.share_success);
    }

    @Override
    public void onShareCancel() {
        ToastUtils.show(this, R.string.share_cancel);
    }

    /**
     * Share failures only show a toast; unlike the detail onError, this overload leaves the
     * progress dialog alone.
     */
    @Override
    public void onError(int errorType, String str) {
        ToastUtils.show(this, str);
    }
}
