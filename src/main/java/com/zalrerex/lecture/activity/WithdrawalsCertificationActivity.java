/*
 * Runs the SMS-captcha step of a withdrawal: it receives the withdrawal details and a phone
 * number, collects the code the user types, and submits the withdrawal. start() packs the details
 * and the phone into the intent. onCreate validates them, creates the captcha and withdrawal
 * presenters, and starts the resend countdown at once because a code is taken as already sent.
 * Taps reach onClick, which either asks the captcha presenter for a new code or writes the typed
 * code into the WithdrawalInfo and hands it to the withdrawal presenter. The presenters answer
 * through the four callback methods, and each callback first dismisses the progress dialog that
 * was opened before the request.
 */
package com.zalrerex.lecture.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.CaptchaCallbacks;
import com.zalrerex.lecture.callback.WithdrawCallbacks;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.model.bean.WithdrawalInfo;
import com.zalrerex.lecture.presenter.CaptchaPresenter;
import com.zalrerex.lecture.presenter.WithdrawalPresenter;
import com.zalrerex.lecture.widget.dialog.DialogManager;

public class WithdrawalsCertificationActivity extends StatusBarActivity
        implements CaptchaCallbacks.CaptchaView, WithdrawCallbacks.WithdrawResultCallback {
    /**
     * Intent extra keys that start() writes and checkExtras reads; both sides must use the same
     * constants.
     */
    public final static String EXTRA_WITHDRAWAL_INFO = "extra_withdrawal_info";
    public static final String EXTRA_PHONE = "extra_phone";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.et_captcha)
    EditText etCaptcha;
    @BindView(R.id.tv_send_captcha)
    TextView tvSendCaptcha;
    @BindView(R.id.tv_back)
    TextView tvBack;

    private WithdrawalInfo withdrawalInfo;
    private CaptchaCallbacks.CaptchaSender captchaPresenter;
    private WithdrawCallbacks.WithdrawSubmitter withdrawPresenter;
    private CountDownTimer countDownTimer;
    private String phoneNumber;
    /**
     * Length of each resend lockout in seconds; with 60 the timer below runs 60,000 ms and ticks
     * every 1,000 ms.
     */
    private int countdownSeconds = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_certification);
        ButterKnife.bind(this);
        // The presenters only exist if both extras are valid; when checkExtras fails, finish() has
        // already been requested.
        init();
        //立即发验证码的时候(60s)
        startCaptchaCountdown();
    }

    private void init() {
        if (checkExtras()) {
            initViews();
            captchaPresenter = new CaptchaPresenter(this);
            withdrawPresenter = new WithdrawalPresenter(this);
        }
    }

    /**
     * Returns false and finishes the activity when the withdrawal info is missing or the phone
     * number is null or empty, showing a toast for each case; the phone is only checked once the
     * info is present.
     */
    private boolean checkExtras() {
        boolean result = true;
        Intent intent = getIntent();
        withdrawalInfo = intent.getParcelableExtra(EXTRA_WITHDRAWAL_INFO);
        if (withdrawalInfo == null) {
            ToastUtils.show(this, "提现信息有误");
            finish();
            result = false;
        } else {
            phoneNumber = intent.getStringExtra(EXTRA_PHONE);
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtils.show(this, "获取手机号失败，请重新登录");
                finish();
                result = false;
            }
        }
        return result;
    }

    private void initViews() {
        tvTitle.setText(getString(R.string.withdrawals_certification_title));
        tvPhoneNumber.setText(phoneNumber);
    }

    /**
     * Entry point for callers, so the two extras are always written under the keys this activity
     * reads.
     */
    public static void start(Context context, WithdrawalInfo info, String phoneNum) {
        Intent intent = new Intent(context, WithdrawalsCertificationActivity.class);
        intent.putExtra(EXTRA_WITHDRAWAL_INFO, info);
        intent.putExtra(EXTRA_PHONE, phoneNum);
        context.startActivity(intent);
    }

    /**
     * Shows the sent toast, disables the resend view and shows the full count right away, because
     * the timer's first tick only comes later.
     */
    private void startCaptchaCountdown() {
        ToastUtils.show(this, R.string.send_captcha_success);
        tvSendCaptcha.setEnabled(false);
        tvSendCaptcha.setText(countdownSeconds + "s后重试");
        startCountdown(countdownSeconds);
    }

    private void startCountdown(long totalSeconds) {
        // Any running timer is cancelled first so two timers never write to the same label or
        // re-enable it at different times.
        cancelCountdown();
        countDownTimer = new CountDownTimer(totalSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 42,700 ms left shows 42.
                tvSendCaptcha.setText(millisUntilFinished / 1000 + "s后重试");
            }

            @Override
            public void onFinish() {
                // Resending becomes possible again only here or after a captcha error.
                tvSendCaptcha.setEnabled(true);
                tvSendCaptcha.setText(getString(R.string.send_captcha));
                // The field is cleared so a later cancelCountdown has no finished timer to cancel.
                countDownTimer = null;
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its ticks do not keep updating views of a destroyed activity.
        cancelCountdown();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    @OnClick({R.id.tv_back, R.id.tv_send_captcha, R.id.btn_confirm})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_send_captcha:
                sendCaptcha();
                break;
            case R.id.btn_confirm:
                submitWithdraw();
                break;
        }
    }

    private void sendCaptcha() {
        DialogManager.showProgress(getFragmentManager());
        // The resend view is disabled before the request so it cannot be tapped again while
        // waiting; onCaptchaSent keeps it disabled through a new countdown, and onCaptchaError
        // enables it.
        tvSendCaptcha.setEnabled(false);
        captchaPresenter.sendCaptcha(phoneNumber, "withdraw");
    }

    private void submitWithdraw() {
        String captcha = etCaptcha.getText().toString();
        // An empty code is rejected locally with a toast, and no request or progress dialog is
        // started.
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.show(this, "验证码不能为空");
        } else {
            // The code is stored on the same WithdrawalInfo object that is later passed to the
            // success screen.
            withdrawalInfo.captcha = captcha;
            DialogManager.showProgress(getFragmentManager());
            withdrawPresenter.submitWithdrawal(withdrawalInfo);
        }
    }

    private void gotoSuccess() {
        startActivity(new Intent(this, WithdrawalsSuccessActivity.class));
    }

    @Override
    public void onCaptchaError(String msg) {
        DialogManager.dismissCurrent();
        // Re-enables resending since no countdown was started for the failed request.
        tvSendCaptcha.setEnabled(true);
        ToastUtils.show(this, msg);
    }

    @Override
    public void onCaptchaSent() {
        DialogManager.dismissCurrent();
        startCaptchaCountdown();
    }

    @Override
    public void onWithdrawSuccess(String msg) {
        DialogManager.dismissCurrent();
        // The presenter's success message is passed on as the success screen's fee extra, and this
        // screen finishes so back navigation cannot return to the captcha step.
        WithdrawalsSuccessActivity.start(this, withdrawalInfo, msg);
        finish();
    }

    @Override
    public void onFailure(String msg) {
        // On a failed submit the typed code stays in place, so the user can retry after the toast.
        DialogManager.dismissCurrent();
        ToastUtils.show(this, msg);
    }
}
