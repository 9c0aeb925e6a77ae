/*
 * Checks the money screens: per-course income data and its statistics, the paged income list,
 * withdrawal with its field checks and captcha step, and the withdrawal FAQ. income() logs in and
 * opens the income detail screen from the balance item. One test adds a payment to
 * server().payments and refreshes to see the new totals. The withdrawal test reads the code from
 * server().captchas under "withdraw:" plus the phone, as the account tests do.
 */
package com.zalrerex.lecture.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.zalrerex.lecture.AppRun;
import com.zalrerex.lecture.R;

import org.junit.Test;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MoneyTest extends AppRun {
    static Activity income() {
        Activity main = login();
        click(main, R.id.layout_balance_item);
        return next(IncomeDetailActivity.class);
    }

    @Test
    public void courseDataListsIncomeAndOpensTheStatistics() {
        Activity main = login();
        click(main, R.id.layout_class_data);
        Activity data = next(CourseDataListActivity.class);
        RecyclerView list = (RecyclerView) data.findViewById(R.id.rcv_course);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("高考数学冲刺", rowText(list, 2, R.id.tv_title));
        // Row 2, course 301, starts at 534.60 income from 6 members.
        assertTrue(rowText(list, 2, R.id.tv_income).contains("534.60"));
        assertTrue(rowText(list, 2, R.id.tv_member_num).contains("6"));
        // A 99.00 payment by student 2012 for course 301; the expected income 623.70 is 534.60 +
        // 89.10, and 89.10 is 90% of 99.00, while members go from 6 to 7.
        State.Money payment = new State.Money();
        payment.student = 2012;
        payment.course = 301;
        payment.price = "99.00";
        server().payments.add(payment);
        // SwipeRefreshLayout starts a refresh only when its child cannot scroll further up, so the
        // list is moved to position 0 and laid out before the pull.
        list.scrollToPosition(0);
        relayout(list);
        pullToRefresh(data.findViewById(R.id.swipe_refresh_layout));
        waitFor(() -> rowText(list, 2, R.id.tv_income).contains("623.70"));
        row(list, 2).performClick();
        Activity stats = next(CourseDataStatsActivity.class);
        waitFor(() -> text(stats, R.id.tv_course_title).equals("高考数学冲刺"));
        assertEquals("7", text(stats, R.id.tv_member_num));
        assertEquals("2", text(stats, R.id.tv_live_play_num));
        assertEquals("1", text(stats, R.id.tv_playback_play_num));
        PieChart chart = (PieChart) stats.findViewById(R.id.chart1);
        // The first pie slice must equal the refreshed income 623.70; the second is checked as 15.
        assertEquals(623.7f, chart.getData().getDataSet().getValues().get(0).getValue(), 0.01f);
        assertEquals(15f, chart.getData().getDataSet().getValues().get(1).getValue(), 0.01f);
        TableLayout rewards = (TableLayout) stats.findViewById(R.id.table_reward_list);
        int rows = 0;
        // Counts table rows whose first cell starts with "小", the way the student names here
        // begin; children that are not TableRows, or whose first cell starts otherwise, are
        // ignored.
        for (int i = 0; i < rewards.getChildCount(); i++) {
            if (rewards.getChildAt(i) instanceof TableRow
                    && ((TextView) ((TableRow) rewards.getChildAt(i)).getChildAt(0)).getText().toString().startsWith("小")) {
                rows++;
            }
        }
        assertEquals(2, rows);
    }

    @Test
    public void incomeShowsTheBalanceAndItemsToTheEnd() {
        Activity income = income();
        RecyclerView list = (RecyclerView) income.findViewById(R.id.rcv_income);
        // The first page holds 10 items; scrolling to the end loads the rest up to 16, and a
        // second scroll plus a 300 ms settle must not add more.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("¥816.20", text(income, R.id.tv_total_income));
        // The newest item shows +89.10, the 90% share of a 99.00 sale.
        assertEquals("+89.10", rowText(list, 0, R.id.tv_income));
        assertEquals(string(R.string.sale_income_sign), rowText(list, 0, R.id.tv_sign));
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        scrollToEnd(list);
        settleFor(300);
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals(string(R.string.reward_income_sign), rowText(list, 1, R.id.tv_sign));
    }

    @Test
    public void withdrawWithTheSentCaptchaLowersTheBalance() {
        Activity income = income();
        waitFor(() -> text(income, R.id.tv_total_income).equals("¥816.20"));
        click(income, R.id.layout_withdrawals);
        Activity withdraw = next(WithdrawalsActivity.class);
        // The withdrawal screen shows the same balance without the currency sign or trailing zero:
        // "816.2" for "¥816.20".
        waitFor(() -> text(withdraw, R.id.tv_total_amount).equals("816.2"));
        assertEquals("王芳", text(withdraw, R.id.et_name));
        assertEquals("6222020200112233445", text(withdraw, R.id.et_card_number).replace(" ", ""));
        // 900 is above the 816.2 balance; "." alone counts as no amount and gets the empty-amount
        // tip.
        type(withdraw, R.id.et_amount, "900");
        click(withdraw, R.id.btn_extract);
        waitForToast(string(R.string.amount_over_balance_tip));
        type(withdraw, R.id.et_amount, ".");
        click(withdraw, R.id.btn_extract);
        waitForToast(string(R.string.amount_empty_tip));
        android.widget.EditText card = (android.widget.EditText) withdraw.findViewById(R.id.et_card_number);
        // The card field regroups digits in fours: "12345678" shows as "1234 5678"; inserting "9"
        // at index 2 gives "1293 4567 8" with the cursor at 3, just after the new digit.
        card.setText("12345678");
        card.getText().insert(2, "9");
        assertEquals("1293 4567 8", card.getText().toString());
        assertEquals(3, card.getSelectionStart());
        // Deleting index 4, the space, is undone by the regrouping: the text stays "1293 4567 8"
        // and the cursor rests at 4.
        card.getText().delete(4, 5);
        assertEquals("1293 4567 8", card.getText().toString());
        assertEquals(4, card.getSelectionStart());
        click(withdraw, R.id.tv_all_extract);
        assertEquals("816.2", text(withdraw, R.id.et_amount));
        type(withdraw, R.id.et_card_number, "");
        click(withdraw, R.id.btn_extract);
        // An empty card number is refused before any captcha is sent.
        waitForToast(string(R.string.bankcard_empty_tip));
        type(withdraw, R.id.et_card_number, "6222020200112233445");
        type(withdraw, R.id.et_amount, "100");
        click(withdraw, R.id.btn_extract);
        waitFor(() -> server().captchas.containsKey("withdraw:" + PHONE));
        Activity certify = next(WithdrawalsCertificationActivity.class);
        assertEquals(PHONE, text(certify, R.id.tv_phone_number));
        String sent = server().captchas.get("withdraw:" + PHONE);
        // Types a code known to differ from the sent one, as in registration, to see the refusal
        // first.
        type(certify, R.id.et_captcha, sent.equals("000000") ? "111111" : "000000");
        click(certify, R.id.btn_confirm);
        waitForToast("验证码错误");
        type(certify, R.id.et_captcha, sent);
        click(certify, R.id.btn_confirm);
        waitFor(certify::isFinishing);
        Activity success = next(WithdrawalsSuccessActivity.class);
        assertEquals("¥100", text(success, R.id.tv_amount));
        assertEquals("¥2.00", text(success, R.id.tv_fee));
        assertEquals("6222020200112233445", text(success, R.id.tv_card_number).replace(" ", ""));
        click(success, R.id.btn_confirm);
        Activity again = next(IncomeDetailActivity.class);
        // The balance drops by exactly the amount: ¥816.20 − ¥100 = ¥716.20, so the ¥2.00 fee
        // shown on success is not taken from it.
        waitFor(() -> text(again, R.id.tv_total_income).equals("¥716.20"));
    }

    @Test
    public void faqShowsTheQuestionsFromTheAsset() {
        Activity income = income();
        click(income, R.id.layout_withdrawals);
        Activity withdraw = next(WithdrawalsActivity.class);
        click(withdraw, R.id.iv_faq);
        Activity faq = next(WithdrawalsFQAActivity.class);
        RecyclerView list = (RecyclerView) faq.findViewById(R.id.rv_fqa);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("提现多久到账？", rowText(list, 0, R.id.tv_fqa_title));
    }
}
