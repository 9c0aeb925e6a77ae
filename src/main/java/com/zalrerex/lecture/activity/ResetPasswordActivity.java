/*
 * First step of password reset: checks the phone number, asks the presenter to send a captcha,
 * then has it verify the entered captcha and opens ResetPasswordFinishActivity on success. Sending
 * a captcha shows a progress dialog, disables the send button and starts the same 60-second
 * countdown as registration. Verification shows no dialog. The reset callbacks have empty bodies
 * here, since this screen calls only sendCaptcha and verifyCaptcha.
 */
package com.zalrerex.lecture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.ResetPasswordCallbacks;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.presenter.ResetPasswordPresenter;
import com.zalrerex.lecture.widget.dialog.DialogManager;
import com.umeng.analytics.MobclickAgent;

public class ResetPasswordActivity extends StatusBarActivity implements ResetPasswordCallbacks.ResetPasswordView {

    @BindView(R.id.et_reset_captcha)
    EditText etCaptcha;
    @BindView(R.id.et_reset_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.tv_reset_send_captcha)
    TextView tvSendCapthcha;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Built in initView with this activity as its view; its results arrive on the
     * ResetPasswordView callbacks below.
     */
    private ResetPasswordPresenter presenter;
    private CountDownTimer countDownTimer;  //倒计时
    private int countdownSeconds = 60;  //倒计时秒数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        presenter = new ResetPasswordPresenter(this);
        tvTitle.setText(getResources().getString(R.string.reset_password));
    }

    @OnClick({ R.id.tv_back, R.id.tv_reset_send_captcha, R.id.btn_next_step})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                exitActivity();
                break;
            case R.id.tv_reset_send_captcha:
                String phone = etPhoneNumber.getText().toString();
                // Length check only: at least 11 characters, with no check that they are digits.
                if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                    ToastUtils.show(this, R.string.phone_error_tip);
                    return;
                }
                // Stays disabled until onError or the end of the countdown.
                tvSendCapthcha.setEnabled(false);
                DialogManager.showProgress(getFragmentManager());
                // Reads the field again instead of using phone; both hold the same text at this
                // point.
                presenter.sendCaptcha(etPhoneNumber.getText().toString());
                break;
            case R.id.btn_next_step:
                phone = etPhoneNumber.getText().toString();
                String captcha = etCaptcha.getText().toString();

                // Phone first, then captcha; the first failing check shows its tip and returns.
                if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                    ToastUtils.show(this, R.string.phone_error_tip);
                    return;
                }
                if (TextUtils.isEmpty(captcha)) {
                    ToastUtils.show(this, R.string.captcha_empty_tip);
                    return;
                }
                // No progress dialog is shown here, so the verify callbacks have none to dismiss.
                presenter.verifyCaptcha(phone, captcha);
                break;
        }
    }

    @Override
    public void onResetSuccess() {

    }

    @Override
    public void onError(String errorMsg) {
        DialogManager.dismissCurrent();
        ToastUtils.show(this, errorMsg);
        // Enabled again after any error so a new captcha can be requested.
        tvSendCapthcha.setEnabled(true);
    }

    @Override
    public void onCaptchaSent() {
        DialogManager.dismissCurrent();
        ToastUtils.show(this, R.string.send_captcha_success);
        Spanned spanned = Html.fromHtml("<font color='#666666'>" + getString(R.string.sended_captcha) + "&nbsp</font>" + countdownSeconds + "s");
        tvSendCapthcha.setText(spanned);
        // Shows the full count first, e.g. the label and "60s", then hands over to the timer.
        startCountdown(countdownSeconds);
    }

    @Override
    public void onCaptchaVerified() {
        // Opened with no extras; finishing takes this step off the back stack.
        startActivity(new Intent(this, ResetPasswordFinishActivity.class));
        finish();
    }

    @Override
    public void onResetFailed(String msg) {

    }

    @Override
    public void onVerifyFailed(String warningMsg) {
        ToastUtils.show(this, warningMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps ticks from updating views after the activity is gone.
        cancelCountdown();
    }

    private void startCountdown(long totalSeconds) {
        // Any running timer is cancelled first, so only one timer writes to the button.
        cancelCountdown();
        countDownTimer = new CountDownTimer(totalSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds, rounded down: 42800 ms left shows "42s".
                Spanned spanned = Html.fromHtml("<font color='#666666'>" + getString(R.string.sended_captcha) + "&nbsp</font>" + millisUntilFinished / 1000 + "s");
                tvSendCapthcha.setText(spanned);
            }

            @Override
            public void onFinish() {
                tvSendCapthcha.setEnabled(true);
                tvSendCapthcha.setText(getString(R.string.send_captcha));
                // Marks that no countdown is running once it ends.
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
        // Page name is the simple class name; onPause reports the matching end.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
