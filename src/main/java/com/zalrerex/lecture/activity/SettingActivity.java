/*
 * Settings screen that shows the cache size, clears the cache, opens the about page, and logs out
 * after a confirmation dialog. The LogoutPresenter created in initViews reports back through
 * onLoggedOut or onError. The cache label is reloaded from AppSettings on each resume and set to
 * "0B" right after a clear.
 */
package com.zalrerex.lecture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerex.cloudlivepublish.presenter.AppSettings;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.LogoutCallbacks;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.presenter.LogoutPresenter;
import com.zalrerex.lecture.widget.dialog.ConfirmDialogFragment;
import com.zalrerex.lecture.widget.dialog.DialogManager;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends StatusBarActivity implements LogoutCallbacks.LogoutView{
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Bound to the tv_cancel id, but it shows the cache size.
     */
    @BindView(R.id.tv_cancel)
    TextView tvCache;
    /**
     * Logout handler that reports back to this activity through the LogoutView callbacks.
     */
    private LogoutCallbacks.LogoutHandler presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tvTitle.setText(getString(R.string.setting_title));
        presenter = new LogoutPresenter(this, this);
    }

    public void clearCache(){
        AppSettings.clearCache();
        // Sets the label directly instead of asking AppSettings for the size again.
        tvCache.setText("0B");
        ToastUtils.show(this, R.string.clear_success);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the label is current when the user comes back to this
        // screen.
        tvCache.setText(AppSettings.getCacheSize());
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @OnClick({R.id.rl_clear_cache, R.id.tv_logout, R.id.tv_back, R.id.rl_about_us})
    void OnClick(View view){
        switch (view.getId()){
            case R.id.rl_clear_cache:
                clearCache();
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.tv_logout:
                // Logout runs only on confirm; cancel does nothing.
                DialogManager.showConfirm(getFragmentManager(), getResources().getString(R.string.logout_confirm), new ConfirmDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        presenter.logout();
                        // Analytics sign-off runs right after presenter.logout() is called, even
                        // if onError is reported later.
                        MobclickAgent.onProfileSignOff();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.tv_back:
                exitActivity();
                break;
        }
    }

    @Override
    public void onLoggedOut() {
        ToastUtils.show(this, R.string.logout_success);
        // Opens the login screen and finishes this one, so back does not return to settings.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onError(int errno, String msg) {
        // errno is ignored; only the message is shown.
        ToastUtils.show(this, msg);
    }
}
