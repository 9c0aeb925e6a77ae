/*
 * Shows the teacher's home page: nickname, avatar, sales total, student count and balance, plus
 * links to four management screens. onCreateView inflates and binds the view, wires the
 * pull-to-refresh header and creates the presenter. onResume shows a progress dialog and asks the
 * presenter for the teacher info once per attachment, and each pull repeats that request. The
 * presenter answers through the show methods, and onLoadFinished or onError closes the dialog.
 */
package com.zalrerex.lecture.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.HomeCallbacks;
import com.zalrerex.lecture.activity.CourseDataListActivity;
import com.zalrerex.lecture.activity.CourseManageActivity;
import com.zalrerex.lecture.activity.IncomeDetailActivity;
import com.zalrerex.lecture.activity.LoginActivity;
import com.zalrerex.lecture.activity.StudentManageActivity;
import com.zalrerex.lecture.presenter.HomePresenterImpl;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.widget.CircularImageView;
import com.zalrerex.lecture.widget.PullScaleScrollView;
import com.zalrerex.lecture.widget.dialog.DialogManager;
import com.umeng.analytics.MobclickAgent;

public class HomeFragment extends Fragment implements HomeCallbacks.HomeView, PullScaleScrollView.OnPullRefreshListener {
    /**
     * Created in initPresenter with this fragment as its view callback; it must exist before
     * onResume calls it.
     */
    private HomeCallbacks.TeacherInfoLoader presenter;

    @BindView(R.id.scroll_view)
    PullScaleScrollView scrollView;
    @BindView(R.id.background_img)
    ImageView ivHeadBg;
    @BindView(R.id.civ_avatar)
    CircularImageView civAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sale_course_total)
    TextView tvSaleTotal;
    @BindView(R.id.tv_member_num)
    TextView tvMemberNum;
    @BindView(R.id.tv_income)
    TextView tvBalance;
    @BindView(R.id.layout_balance_item)
    RelativeLayout balanceItem;

    /**
     * Set on the first resume after attaching and cleared in onDetach, so returning from another
     * screen does not reload, but a fresh attach does.
     */
    private boolean isDataLoaded = false;//标记是否已经加载过数据

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initPresenter because initScrollView uses the bound scroll view
        // and header image.
        View mBinding = inflater.inflate(R.layout.fragment_home, container, false);
        // bind views
        ButterKnife.bind(this, mBinding);
        initPresenter();
        return mBinding;
    }

    private void initPresenter() {
        initScrollView();
        presenter = new HomePresenterImpl(getActivity(), this);
    }

    private void initScrollView() {
        // The background image becomes the scroll view's header, and a pull ends in onPullRefresh.
        scrollView.setHeader(ivHeadBg);
        scrollView.setOnPullRefreshListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isDataLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isDataLoaded) {
            // The dialog shown here is closed by onLoadFinished or onError.
            DialogManager.showProgress(getFragmentManager());
            presenter.loadTeacherInfo();
            isDataLoaded = true;
        }
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @OnClick({R.id.layout_balance_item, R.id.layout_class_manage, R.id.layout_student_manage, R.id.layout_class_data})
    void onClick(View v) {
        switch (v.getId()) {//点击我的余额
            case R.id.layout_balance_item:
                navigateTo(IncomeDetailActivity.class);
                break;
            case R.id.layout_class_manage://点击课程管理
                navigateTo(CourseManageActivity.class);
                break;
            case R.id.layout_student_manage://点击学员管理
                navigateTo(StudentManageActivity.class);
                break;
            case R.id.layout_class_data://点击课程数据
                navigateTo(CourseDataListActivity.class);
                break;
        }
    }

    private void navigateTo(Class clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    @Override
    public void showNickname(String name) {
        tvName.setText(name);
    }

    @Override
    public void showSaleTotal(int total) {
        // Counts are shown as decimal strings; for example, 42 becomes "42".
        tvSaleTotal.setText(String.valueOf(total));
    }

    @Override
    public void showStudentCount(int memberNum) {
        tvMemberNum.setText(String.valueOf(memberNum));
    }

    @Override
    public void showAvatar(String portrait) {
        // Skipped once the fragment is detached, since the activity is the Glide context; the
        // default avatar shows until the image loads.
        if (getActivity() != null) {
            Glide.with(getActivity())
                    .load(portrait)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.mipmap.default_avatar)
                    .into(civAvatar);
        }
    }

    @Override
    public void showBalance(String balance) {
        tvBalance.setText(balance);
    }

    @Override
    public void onLoadFinished() {
        DialogManager.dismissCurrent();
    }

    @Override
    public void onError(int errorCode, String message) {
        // Does nothing once detached. Otherwise the message is shown as a toast and the dialog is
        // closed; for errorCode -10000, the login screen is opened and the host activity is
        // finished.
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), message);
            DialogManager.dismissCurrent();
            if (errorCode == -10000) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }
        }
    }

    @Override
    public void onPullRefresh() {
        DialogManager.showProgress(getFragmentManager());
        presenter.loadTeacherInfo();
    }
}
