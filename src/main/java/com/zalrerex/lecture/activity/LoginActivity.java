/*
 * Entry screen that goes straight to the main screen when a login is already recorded, and
 * otherwise shows a phone and password form. A login click validates the input, shows a progress
 * dialog and calls LoginModel. On success the user is stored in memory and in preferences together
 * with the phone, which pre-fills the field next time. The main screen then opens and this one
 * finishes. The register and reset-password links open their own screens.
 */
package com.zalrerex.lecture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.ApiService;
import com.zalrerex.lecture.model.LectureDataRepository;
import com.zalrerex.lecture.model.LoginModel;
import com.zalrerex.lecture.model.SharedPreferenceManager;
import com.zalrerex.lecture.model.bean.User;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.widget.dialog.DialogManager;

/**
 * 登录页（启动页）：已登录时直接进入主页
 */
public class LoginActivity extends StatusBarActivity implements View.OnClickListener {
    private EditText etPhone;
    private EditText etPassword;
    private LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so on this path none of the view fields or the model are
        // set.
        if (ApiService.isLogin()) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        etPhone = (EditText) findViewById(R.id.et_phone_number);
        etPassword = (EditText) findViewById(R.id.et_password);
        // Pre-fills the field with the phone saved by the last successful login.
        etPhone.setText(SharedPreferenceManager.loadLoginPhone(this));
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        loginModel = new LoginModel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
        }
    }

    private void login() {
        final String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        // Rejects input that is empty or shorter than 11 characters; longer input and non-digits
        // pass this check.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            ToastUtils.show(this, R.string.phone_error_tip);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, R.string.password_error_tip);
            return;
        }
        // Both callbacks dismiss this dialog, so any new result path must also call
        // dismissCurrent.
        DialogManager.showProgress(getFragmentManager());
        loginModel.login(phone, password, new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                DialogManager.dismissCurrent();
                // The in-memory user is set first, then the stored user and phone, and navigation
                // comes last.
                LectureDataRepository.setUser(user);
                SharedPreferenceManager.saveUserInfoToLocal(LoginActivity.this, user);
                SharedPreferenceManager.saveLoginPhone(LoginActivity.this, phone);
                openMain();
            }

            @Override
            public void onError(int code, String msg) {
                DialogManager.dismissCurrent();
                ToastUtils.show(LoginActivity.this, msg);
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen, so pressing back on the main screen does not return
        // here.
        finish();
    }
}
