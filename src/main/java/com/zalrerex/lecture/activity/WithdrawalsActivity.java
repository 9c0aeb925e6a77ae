/*
 * Withdrawal form. It loads the bank card, name and balance into the fields, checks the entered
 * card, name and amount against that balance, and on success asks for a captcha to be sent to the
 * login phone. The pending WithdrawalInfo is kept in a field between submit and onCaptchaSent,
 * which opens the certification page with it. A progress dialog is shown before the first load and
 * before the captcha is sent, and every callback dismisses it. Pull-to-refresh loads the card data
 * again.
 */
package com.zalrerex.lecture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.CaptchaCallbacks;
import com.zalrerex.lecture.callback.ResultCallback;
import com.zalrerex.lecture.model.SharedPreferenceManager;
import com.zalrerex.lecture.model.WithdrawalsMode;
import com.zalrerex.lecture.model.bean.BankCardInfo;
import com.zalrerex.lecture.model.bean.WithdrawalInfo;
import com.zalrerex.lecture.presenter.CaptchaPresenter;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.widget.BankCardEditText;
import com.zalrerex.lecture.widget.dialog.DialogManager;

/**
 * 提现：填写银行卡、姓名与金额，发送验证码后进入验证页
 */
public class WithdrawalsActivity extends StatusBarActivity implements CaptchaCallbacks.CaptchaView {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.et_card_number)
    BankCardEditText etCardNumber;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.fresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private final WithdrawalsMode withdrawalsModel = new WithdrawalsMode();
    private CaptchaCallbacks.CaptchaSender captchaPresenter;
    /**
     * Set in submit and read in onCaptchaSent, so it describes the most recent form that passed
     * the checks.
     */
    private WithdrawalInfo withdrawalInfo;
    /**
     * Stays 0 until the card info loads, so before then every positive amount fails the balance
     * check.
     */
    private float balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.withdrawals_title));
        captchaPresenter = new CaptchaPresenter(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBankCard();
            }
        });
        // The progress dialog is shown only for the first load; a pull refresh uses the swipe
        // indicator instead.
        DialogManager.showProgress(getFragmentManager());
        loadBankCard();
    }

    private void loadBankCard() {
        withdrawalsModel.getBankcardInfo(new ResultCallback<BankCardInfo>() {
            @Override
            public void onSuccess(BankCardInfo info) {
                // Both callbacks dismiss the dialog and stop the swipe indicator, since either may
                // have started the request.
                DialogManager.dismissCurrent();
                swipeRefreshLayout.setRefreshing(false);
                // When info is null, the fields and the cached balance keep their current values.
                if (info == null) {
                    return;
                }
                // Cached for the withdraw-all button and for the amount check in submit.
                balance = info.balance;
                tvTotalAmount.setText(String.valueOf(info.balance));
                etCardNumber.setText(info.bankcard);
                etName.setText(info.name);
            }

            @Override
            public void onError(int code, String msg) {
                DialogManager.dismissCurrent();
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.show(WithdrawalsActivity.this, msg);
            }
        });
    }

    @OnClick({R.id.tv_back, R.id.btn_extract, R.id.tv_argeement, R.id.iv_faq, R.id.tv_all_extract})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                exitActivity();
                break;
            case R.id.tv_all_extract:
                // Fills in the cached balance as text; for example, 12.5 becomes "12.5".
                etAmount.setText(String.valueOf(balance));
                break;
            case R.id.iv_faq:
                startActivity(new Intent(this, WithdrawalsFQAActivity.class));
                break;
            case R.id.tv_argeement:
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra(WebviewActivity.EXTRA_URL, "http://lecture.example/user/agreement");
                intent.putExtra(WebviewActivity.EXTRA_TITLE, getString(R.string.service_agreement_title));
                startActivity(intent);
                break;
            case R.id.btn_extract:
                submit();
                break;
        }
    }

    private void submit() {
        // Spaces are removed, so an entry such as "6222 0200" is used as "62220200".
        String card = etCardNumber.getText().toString().replace(" ", "");
        String name = etName.getText().toString().trim();
        String amountText = etAmount.getText().toString().trim();
        float amount = 0;
        try {
            // If the text cannot be parsed, amount stays 0 and fails the amount check below.
            amount = Float.parseFloat(amountText);
        } catch (NumberFormatException e) {
            // 空的或不完整的金额（如单独的小数点）按0处理
        }
        // The checks run in order and only the first failing one shows its tip. An amount equal to
        // the balance passes.
        if (TextUtils.isEmpty(card)) {
            ToastUtils.show(this, R.string.bankcard_empty_tip);
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, R.string.name_empty_tip);
        } else if (amount <= 0) {
            ToastUtils.show(this, R.string.amount_empty_tip);
        } else if (amount > balance) {
            ToastUtils.show(this, R.string.amount_over_balance_tip);
        } else {
            // Built before the captcha is sent and kept for onCaptchaSent; the last constructor
            // argument is left null here.
            withdrawalInfo = new WithdrawalInfo(name, card, amount, null);
            DialogManager.showProgress(getFragmentManager());
            // The captcha goes to the saved login phone, with the scene string "withdraw".
            captchaPresenter.sendCaptcha(SharedPreferenceManager.loadLoginPhone(this), "withdraw");
        }
    }

    @Override
    public void onCaptchaSent() {
        DialogManager.dismissCurrent();
        // The same saved login phone is passed on to the certification page.
        WithdrawalsCertificationActivity.start(this, withdrawalInfo, SharedPreferenceManager.loadLoginPhone(this));
    }

    @Override
    public void onCaptchaError(String msg) {
        DialogManager.dismissCurrent();
        ToastUtils.show(this, msg);
    }
}
