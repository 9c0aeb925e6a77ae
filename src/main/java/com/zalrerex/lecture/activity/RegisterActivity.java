/*
 * Collects a phone number, captcha, password and nickname for sign-up, checks them on the device,
 * and passes them to a presenter that reports back through the RegisterView callbacks below.
 * Sending a captcha and registering each show a progress dialog first, and each callback dismisses
 * it. Once a captcha is sent, a 60-second CountDownTimer keeps the send button disabled and shows
 * the seconds left. onError enables the button again. The timer is cancelled in onDestroy, and
 * page start and end are reported to analytics in onResume and onPause.
 */
package com.zalrerex.lecture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.RegisterCallbacks;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.presenter.RegisterPresenter;
import com.zalrerex.lecture.widget.dialog.DialogManager;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends StatusBarActivity implements RegisterCallbacks.RegisterView {
    @BindView(R.id.et_captcha)
    EditText etCaptcha;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.tv_send_captcha)
    TextView tvSendCapthcha;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Created in initView with this activity passed as both arguments, so the results of
     * sendCaptcha and register come back to the callbacks here; null until onCreate runs.
     */
    private RegisterCallbacks.Registrar presenter;
    /**
     * Null whenever no countdown is running; cleared by cancelCountdown and by the timer's own
     * onFinish.
     */
    private CountDownTimer countDownTimer;  //倒计时
    /**
     * Seconds the send button stays disabled after a captcha is sent, and the number shown at once
     * before the first tick.
     */
    private int countdownSeconds = 60;  //倒计时秒数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come before initView, which reads tvTitle; until then every @BindView field
        // is null.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.register_title));
        presenter = new RegisterPresenter(this, this);
    }

    @OnClick({
            R.id.tv_back,
            R.id.tv_send_captcha,
            R.id.btn_register,
            R.id.tv_argeement})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                exitActivity();
                break;
            case R.id.tv_send_captcha:
                String phone = etPhoneNumber.getText().toString();
                // Only the length is checked, so a 10-character entry is rejected while any text
                // of 11 or more characters passes, digits or not.
                if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                    ToastUtils.show(this, R.string.phone_error_tip);
                    return;
                }
                // Disabled before the request so more taps cannot send again; onError or the end
                // of the countdown enables it again.
                tvSendCapthcha.setEnabled(false);
                DialogManager.showProgress(getFragmentManager());
                presenter.sendCaptcha(phone);
                break;
            case R.id.tv_argeement:
                openAgreement();
                break;
            case R.id.btn_register:
                // Reuses the phone variable declared in the captcha case, because all cases of a
                // switch share one scope.
                phone = etPhoneNumber.getText().toString();
                String captcha = etCaptcha.getText().toString();
                String password = etPassword.getText().toString();
                String name = etName.getText().toString();

                // Checks run in this order and return at the first failure, so only one tip is
                // shown per tap.
                if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                    ToastUtils.show(this, R.string.phone_error_tip);
                    return;
                }
                // A password needs at least 6 characters: "12345" is rejected, "123456" passes.
                if (TextUtils.isEmpty(password) || password.length() < 6) {
                    ToastUtils.show(this, R.string.password_error_tip);
                    return;
                }
                if (TextUtils.isEmpty(captcha)) {
                    ToastUtils.show(this, R.string.captcha_empty_tip);
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(this, R.string.nickname_empty_tip);
                    return;
                }
                // Shown only after every check passes; a failed check leaves no dialog open.
                DialogManager.showProgress(getFragmentManager());
                presenter.register(phone, captcha, password, name);
                break;
        }
    }

    private void openAgreement() {
        Intent intent = new Intent(this, WebviewActivity.class);
        // The page address and its title are passed to WebviewActivity as the extras "extra_url"
        // and "extra_title".
        intent.putExtra("extra_url", "http://lecture.example/user/agreement");
        intent.putExtra("extra_title", getString(R.string.service_agreement_title));
        startActivity(intent);
    }

    @Override
    public void onCaptchaSent() {
        DialogManager.dismissCurrent();
        ToastUtils.show(this, R.string.send_captcha_success);
        // Gray label text followed by the full count, e.g. the label and "60s", so the button
        // shows the count before the timer runs.
        Spanned spanned = Html.fromHtml("<font color='#666666'>" + getString(R.string.sended_captcha) + "&nbsp</font>" + countdownSeconds + "s");
        tvSendCapthcha.setText(spanned);
        startCountdown(countdownSeconds);
    }

    @Override
    public void onError(String errorMsg) {
        DialogManager.dismissCurrent();
        ToastUtils.show(this, errorMsg);
        // Enabled again after any error, including a failed register call, so a new captcha can be
        // requested.
        tvSendCapthcha.setEnabled(true);
    }

    @Override
    public void onRegistered() {
        DialogManager.dismissCurrent();
        // Finishing after starting the main screen takes registration off the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onWarning(String warningMsg) {
        // Unlike onError, leaves the send button's enabled state as it is.
        DialogManager.dismissCurrent();
        ToastUtils.show(this, warningMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its ticks do not write to views of a destroyed activity.
        cancelCountdown();
    }

    private void startCountdown(long totalSeconds) {
        cancelCountdown();
        // Runs for totalSeconds * 1000 ms with a tick each 1000 ms; for 60 that is 60000 ms.
        countDownTimer = new CountDownTimer(totalSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 59400 ms left shows as "59s".
                Spanned spanned = Html.fromHtml("<font color='#666666'>" + getString(R.string.sended_captcha) + "&nbsp</font>" + millisUntilFinished / 1000 + "s");
                tvSendCapthcha.setText(spanned);
            }

            @Override
            public void onFinish() {
                tvSendCapthcha.setEnabled(true);
                tvSendCapthcha.setText(getString(R.string.send_captcha));
                // Clearing the field lets a later cancelCountdown skip a timer that has already
                // ended.
                countDownTimer = null;
            }
        };
        countDownTimer.start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
