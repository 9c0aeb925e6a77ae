/*
 * Second step of password reset. It reuses the first step's layout, turning its phone and captcha
 * inputs into masked fields for a new password and its confirmation, and hides the send-captcha
 * view. After checks on the device it calls its own presenter's resetPassword with a progress
 * dialog shown. onResetSuccess shows a toast and closes, and onResetFailed shows the message. The
 * remaining callbacks have empty bodies.
 */
package com.zalrerex.lecture.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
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

public class ResetPasswordFinishActivity extends StatusBarActivity implements ResetPasswordCallbacks.ResetPasswordView {

    /**
     * Bound to the layout's phone-number input; initView turns it into the new-password field.
     */
    @BindView(R.id.et_reset_phone_number)
    EditText etPassword;
    /**
     * Bound to the layout's captcha input; used here as the confirmation field.
     */
    @BindView(R.id.et_reset_captcha)
    EditText etConfirm;
    /**
     * Hidden in initView, because this step sends no captcha.
     */
    @BindView(R.id.tv_reset_send_captcha)
    TextView tvSendCapthcha;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * A new instance, separate from the presenter held by ResetPasswordActivity.
     */
    private ResetPasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
        initPresenter();
        initView();
    }

    private void initPresenter() {
        presenter = new ResetPasswordPresenter(this);
    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.reset_password));
        etPassword.setHint(getResources().getString(R.string.input_new_password));
        // The text class with the password variation marks the input as a password; the
        // transformation method below shows typed characters as dots.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etConfirm.setHint(getResources().getString(R.string.input_again));
        etConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
        tvSendCapthcha.setVisibility(View.GONE);
        // The layout's next-step button is relabelled as the finish action.
        btnNextStep.setText(getResources().getString(R.string.finish));
    }

    @OnClick({ R.id.tv_back, R.id.btn_next_step})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                exitActivity();
                break;
            case R.id.btn_next_step:
                String password = etPassword.getText().toString();
                String confirm = etConfirm.getText().toString();
                // Example: "abc12" (5 characters) stops here; "abc123" goes on to the match check.
                if (TextUtils.isEmpty(password) || password.length() < 6) {
                    ToastUtils.show(this, R.string.password_error_tip);
                    return;
                }
                // The confirmation must equal the password exactly; because the password is
                // non-empty by now, a match also means confirm is non-empty.
                if (!confirm.equals(password) || TextUtils.isEmpty(confirm)) {
                    ToastUtils.show(this, R.string.password_not_equal);
                    return;
                }
                DialogManager.showProgress(getFragmentManager());
                presenter.resetPassword(password, confirm);
                break;
        }
    }

    @Override
    public void onResetSuccess() {
        DialogManager.dismissCurrent();
        ToastUtils.show(this, R.string.resetPassword_success);
        // Closes the finish screen after a successful reset.
        finish();
    }

    @Override
    public void onCaptchaSent() {
    }

    @Override
    public void onCaptchaVerified() {
    }

    @Override
    public void onResetFailed(String msg) {
        DialogManager.dismissCurrent();
        // Stays open so the user can enter a new password and try again.
        ToastUtils.show(this, msg);

    }

    @Override
    public void onError(String errorMsg) {
    }

    @Override
    public void onVerifyFailed(String warningMsg) {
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
