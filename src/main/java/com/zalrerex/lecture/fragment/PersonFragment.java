/*
 * Shows the profile screen: the nickname and avatar, two switches backed by app-wide settings, and
 * three rows that each open another screen. onCreateView binds the views, creates the avatar
 * presenter and syncs the switches. Each onResume asks the presenter for profile data, which comes
 * back through showNickname and showAvatar. The switches read their starting state from
 * AppSettings and write every change back to it, while onResume and onPause bracket the page for
 * analytics.
 */
package com.zalrerex.lecture.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalrerex.cloudlivepublish.presenter.AppSettings;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.PersonInfoCallbacks;
import com.zalrerex.lecture.activity.PersonInfoActivity;
import com.zalrerex.lecture.activity.SettingActivity;
import com.zalrerex.lecture.activity.UploadActivity;
import com.zalrerex.lecture.presenter.AvatarPresenter;
import com.zalrerex.lecture.widget.CircularImageView;
import com.zalrerex.lecture.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;

public class PersonFragment extends Fragment implements PersonInfoCallbacks.PersonInfoView {

    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.civ_avatar)
    CircularImageView civAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.sb_draw_switch)
    SwitchButton sbDrawSwitch;
    @BindView(R.id.sb_beauty_switch)
    SwitchButton sbBeautySwitch;
    /**
     * Created in initViews, so it exists only after onCreateView; onResume relies on the lifecycle
     * running that method first.
     */
    private PersonInfoCallbacks.PersonInfoPresenter presenter;

    public PersonFragment() {
    }

    public static PersonFragment newInstance() {
        PersonFragment fragment = new PersonFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        ButterKnife.bind(this, view);
        initViews();
        // Must run after bind, because it uses the switch fields.
        initSwitches();
        return view;
    }

    private void initViews() {
        tvTitle.setText(getString(R.string.person_title));
        tvBack.setVisibility(View.GONE);
        fakeStatusBar.setBackgroundColor(getResources().getColor(R.color.status_bar_color));
        // The presenter gets this fragment as its view, so its results arrive in showNickname and
        // showAvatar.
        presenter = new AvatarPresenter(this);
    }

    private void initSwitches() {
        // The state is set before the listener is attached, so this initial sync never writes back
        // to AppSettings.
        sbDrawSwitch.setToggleState(AppSettings.isDrawEnabled());
        sbDrawSwitch.setOnToggleStateChangeListener(new SwitchButton.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChanged(boolean isOn) {
                // getActivity() supplies the Context used to persist the new value.
                AppSettings.setDrawEnabled(getActivity(), isOn);
            }
        });

        sbBeautySwitch.setToggleState(AppSettings.isSkinBlurEnabled());
        sbBeautySwitch.setOnToggleStateChangeListener(new SwitchButton.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChanged(boolean isOn) {
                AppSettings.setSkinBlurEnabled(getActivity(), isOn);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so data changed on another screen appears when the user comes
        // back.
        presenter.loadPersonInfo();
        // The page is tracked under the class's simple name, and onPause ends that same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @OnClick({R.id.rl_avatar, R.id.rl_goto_upload, R.id.rl_setting})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_avatar:
                startActivity(new Intent(getActivity(), PersonInfoActivity.class));
                break;
            case R.id.rl_goto_upload:
                startActivity(new Intent(getActivity(), UploadActivity.class));
                break;
            case R.id.rl_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    @Override
    public void showNickname(String result) {
        // Presenter results can arrive after the fragment has lost its activity, and this check
        // skips the UI update in that case.
        if (getActivity() != null) {
            tvName.setText(result);
        }
    }

    @Override
    public void onAvatarUploaded(String result) {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    public void showAvatar(String result) {
        if (getActivity() != null) {
            // Glide loads result, crops it to fill the circular view, skips the transition
            // animation and shows default_avatar until the image is ready.
            Glide.with(getActivity())
                    .load(result)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.mipmap.default_avatar)
                    .into(civAvatar);
        }
    }

}
