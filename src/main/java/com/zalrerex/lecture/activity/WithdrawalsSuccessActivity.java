/*
 * Shows the result of a completed withdrawal: the card number in groups of four, the amount, and
 * an optional fee text. start() puts the WithdrawalInfo and a message into the intent,
 * readIntentExtras pulls them out, and bindViews formats them onto the screen. The back view is
 * hidden. Both the confirm button and the system back key open the income-detail screen instead of
 * simply closing this one.
 */
package com.zalrerex.lecture.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.model.bean.WithdrawalInfo;

import java.text.DecimalFormat;

public class WithdrawalsSuccessActivity extends StatusBarActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_fee)
    TextView tvFee;

    public final static String EXTRA_WITHDRAWAL_INFO = "extra_withdrawal_info";
    /**
     * Carries the message from start(); it is read as the fee text.
     */
    public final static String EXTRA_POUNDAGE = "extra_poundage";
    private WithdrawalInfo withdrawalInfo;
    private String poundage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_success);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        readIntentExtras();
        bindViews();
    }

    private void bindViews() {
        // Back is hidden, so leaving this screen goes through gotoIncomeDetail.
        tvBack.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.withdrawals_success_title));
        tvCardNumber.setText(formatCardNumber(withdrawalInfo.bankcard));
        tvAmount.setText("¥"+formatAmount(withdrawalInfo.amount));
        // When no fee text arrived, the fee view keeps whatever text the layout sets.
        if (!TextUtils.isEmpty(poundage)){
            String poundadeStr;
            // Only plain digit strings are reformatted; "5" becomes "5", while "2.5" is not digits
            // only (the dot) and is shown as given, as ¥2.5.
            if (TextUtils.isDigitsOnly(poundage)) {
                poundadeStr = formatAmount(Float.parseFloat(poundage));
            } else {
                poundadeStr = poundage;
            }
            tvFee.setText("¥" + poundadeStr);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        withdrawalInfo = intent.getParcelableExtra(EXTRA_WITHDRAWAL_INFO);
        poundage = intent.getStringExtra(EXTRA_POUNDAGE);
    }

    public static void start(Context context, WithdrawalInfo withdrawalInfo, String message) {
        Intent intent = new Intent(context, WithdrawalsSuccessActivity.class);
        intent.putExtra(EXTRA_WITHDRAWAL_INFO, withdrawalInfo);
        intent.putExtra(EXTRA_POUNDAGE, message);
        context.startActivity(intent);
    }

    @OnClick({R.id.btn_confirm})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                gotoIncomeDetail();
                break;
        }
    }

    /**
     * super is not called, so back does not just finish this screen; it runs the same navigation
     * as confirm.
     */
    @Override
    public void onBackPressed() {
        gotoIncomeDetail();
    }

    private void gotoIncomeDetail() {
        Intent intent = new Intent(this, IncomeDetailActivity.class);
        // With CLEAR_TOP, if an income-detail screen is already in the task, the activities above
        // it, including this one, are closed and that screen is brought back.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 格式化卡号(a*4 b*4 c*4 d*4)
     */
    private String formatCardNumber(String cardNumber){
        // A space follows characters 4, 8, 12 and 16 unless that character is the last one;
        // "1234567890123456" gives "1234 5678 9012 3456", and "1234567890123456789" gives "1234
        // 5678 9012 3456 789". Null or empty input gives an empty string.
        if (!TextUtils.isEmpty(cardNumber)) {
            int length = cardNumber.length();
            StringBuilder builder = new StringBuilder();
            for (int i=0;i<length;i++) {
                char a = cardNumber.charAt(i);
                builder.append(a);
                if (i == 3 || i == 7 || i == 11 || i == 15) {
                    if (i != length - 1) {
                        builder.append(" ");
                    }
                }
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * A default DecimalFormat follows the device locale, groups thousands and keeps up to three
     * decimals, so 1234.5 shows as 1,234.5 in an English locale.
     */
    private String formatAmount(float amount) {
        DecimalFormat decimalFormat=new DecimalFormat();
        return decimalFormat.format(amount);
    }
}
