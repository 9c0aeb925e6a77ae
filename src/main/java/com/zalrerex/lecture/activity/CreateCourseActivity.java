/*
 * Screen for creating a course: the user types a title, picks start and end times from a shared
 * date-time popup, chooses free or paid with a price and trial length, and submits to
 * CreateCoursePresenter. init builds the title bar, listeners and presenter, then asks the
 * presenter for the service rate. The presenter answers through onSuccess/onError for creation and
 * showServiceRate/onServiceRateError for the rate. The picker popups report back through
 * onDateSelected and onTryTimeSelected, which store the chosen values in fields that onRetry later
 * validates and formats. The selected state of the two time views decides which time a picked date
 * fills.
 */
package com.zalrerex.lecture.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.CreateCourseCallbacks;
import com.zalrerex.lecture.presenter.CreateCoursePresenter;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.utils.DensityUtils;
import com.zalrerex.lecture.utils.DrawableUtils;
import com.zalrerex.lecture.widget.TryTimePickerPopup;
import com.zalrerex.lecture.widget.DateTimePickerPopup;
import com.zalrerex.lecture.widget.dialog.DialogManager;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CreateCourseActivity extends StatusBarActivity implements CreateCourseCallbacks.CreateCourseView , TryTimePickerPopup.OnTryTimeSelectedListener, DateTimePickerPopup.OnDateSelectedListener {

    /**
     * Used only for the remaining-character count in tvLimitSize; for example, a 7-character title
     * shows 13.
     */
    private static final int MAX_TITLE_LENGTH = 20;

    /**
     * Values sent to the presenter as payType; payType starts at 0, so a new form counts as free
     * until the pay radio button is checked.
     */
    private static final int FREE_TYPE = 0;
    private static final int PAY_TYPE = 1;

    @BindView(R.id.et_addTitle)
    EditText etAddTitle;

    @BindView(R.id.tv_limitSize)
    TextView tvLimitSize;

    @BindView(R.id.tv_start_time)
    TextView tvStartTime;

    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    @BindView(R.id.tv_right_action)
    TextView tvNext;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_back)
    TextView tvBack;

    @BindView(R.id.rg_radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.et_pay_num)
    EditText etPayNum;

    @BindView(R.id.tv_pay_tip)
    TextView tvPayTip;

    @BindView(R.id.tv_try_time)
    TextView tvTryTime;

    @BindView(R.id.ll_try_time)
    LinearLayout llTryTime;

    @BindView(R.id.rl_pay_frame)
    RelativeLayout rlPayFrame;

    @BindView(R.id.layout_main)
    LinearLayout layoutMain;

    /**
     * Both popups are created lazily on first use and then reused, so each reopening shows the
     * same popup object.
     */
    DateTimePickerPopup datePicker;

    TryTimePickerPopup tryTimePicker;
    /**
     * displayTimeFormat fills the time views the user sees; apiTimeFormat adds the year for the
     * values passed to createCourse. Both use the default locale and time zone.
     */
    private SimpleDateFormat displayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private SimpleDateFormat apiTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    /**
     * Trial length in seconds, 300 until the user picks another value; onTryTimeSelected converts
     * minutes, so 10 minutes becomes 600.
     */
    private int tryTimeSeconds = 5 * 60;
    private int payType = 0;

    /**
     * 0 means no time has been picked yet; showDateTimePicker then opens the popup at the current
     * time instead.
     */
    private long startTimeMillis = 0;
    private long endTimeMillis = 0;

    private CreateCoursePresenter presenter;

    /**
     * Service rate last returned by the presenter; while it is null, setPayMode keeps the pay tip
     * hidden.
     */
    private String payAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView because it looks up views in the inflated
        // layout, and init must follow bind because it uses those views.
        setContentView(R.layout.activity_create_course);
        ButterKnife.bind(this);
        init();
    }

    /**
     * 设置TitleBar
     */
    private void setupTitleBar() {
        tvNext.setText(getResources().getString(R.string.create));
        tvNext.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.create_title));

        // Clearing the compound drawables removes the back icon, so the back view shows only the
        // cancel text.
        tvBack.setCompoundDrawables(null, null, null, null);
        tvBack.setText(getResources().getString(R.string.cancel));

        // The create icon is tinted with the title bar text colour and sized to 15dp square;
        // setBounds is required because setCompoundDrawables draws with the bounds as given.
        Drawable createIcon = getResources().getDrawable(R.mipmap.create_icon);
        Drawable tintIcon = DrawableUtils.tintDrawable(createIcon, ColorStateList.valueOf(getResources().getColor(R.color.title_bar_right_text)));
        tintIcon.setBounds(0, 0, (int) DensityUtils.dp2px(15), (int) DensityUtils.dp2px(15));

        tvNext.setCompoundDrawables(null, null, tintIcon, null);
        tvNext.setCompoundDrawablePadding((int) DensityUtils.dp2px(5));

        // The pay tip stays hidden until a nonzero service rate is known and paid mode is on.
        tvPayTip.setVisibility(View.GONE);
    }

    private void setupListeners() {
        etAddTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed from the new text length on every change, for example 20 - 5 shows
                // "15".
                tvLimitSize.setText(MAX_TITLE_LENGTH - s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the two radio buttons leaves payType and the pay views
                // unchanged.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_free:
                        setPayMode(false);
                        payType = FREE_TYPE;
                        break;

                    case R.id.rb_pay:
                        setPayMode(true);
                        payType = PAY_TYPE;
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Set after the first automatic keyboard show, so later focus regains, such as after a popup
     * closes, don't toggle it again; toggleSoftInput would hide a keyboard that is already open.
     */
    private boolean hasShownKeyboard;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && !hasShownKeyboard) {
            showKeyboard();
            hasShownKeyboard = true;
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open, so this
        // opens the keyboard only when it is currently hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @OnClick({R.id.tv_back, R.id.tv_right_action, R.id.tv_start_time, R.id.tv_end_time, R.id.tv_try_time})
    public void onClick(View view) {
        // The keyboard is dismissed first so it does not cover the popups shown at the bottom of
        // layoutMain.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.tv_back:
                exitActivity();
                break;

            case R.id.tv_right_action:
                onRetry();
                break;

            case R.id.tv_start_time:
                // Marking which time view is selected tells onDateSelected whether the picked date
                // is the start or the end time.
                tvStartTime.setSelected(true);
                tvEndTime.setSelected(false);
                showDateTimePicker(startTimeMillis);
                break;

            case R.id.tv_end_time:
                tvStartTime.setSelected(false);
                tvEndTime.setSelected(true);
                showDateTimePicker(endTimeMillis);
                break;

            case R.id.tv_try_time:
                showTryTimePicker();
                break;

        }
    }

    private void showDateTimePicker(long lastSelectTimeMillis) {
        if (datePicker == null) {
            datePicker = new DateTimePickerPopup(this, this);
            datePicker.setOutsideTouchable(true);
        }

        // The date is set after showing: the previously chosen time, or now when the field is
        // still 0.
        datePicker.showAtLocation(layoutMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        if (lastSelectTimeMillis > 0) {
            datePicker.setDate(new Date(lastSelectTimeMillis));
        } else {
            datePicker.setDate(new Date());
        }
    }

    private void showTryTimePicker() {
        if (tryTimePicker == null) {
            tryTimePicker = new TryTimePickerPopup(this, this);
            tryTimePicker.setOutsideTouchable(true);
        }

        tryTimePicker.showAtLocation(layoutMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 检查数据、创建课程
     */
    public void onRetry() {
        // Checks run in order and only the first failing one is reported; an empty title with an
        // empty start time shows only the title message.
        String title = etAddTitle.getText().toString();
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();

        String payNum = "";

        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(this, R.string.title_cannot_null);
        } else if (TextUtils.isEmpty(startTime)) {
            ToastUtils.show(this, R.string.startTime_cannot_null);
        } else if (TextUtils.isEmpty(endTime)) {
            ToastUtils.show(this, R.string.endTime_cannot_null);
        } else if (startTime.equals(endTime)) {
            ToastUtils.show(this, R.string.time_cannot_same);
        } else if (endTimeMillis < startTimeMillis) {
            ToastUtils.show(this, R.string.endTime_before_startTime);
        } else {
            // The price text is read only in paid mode; free courses send an empty string.
            if (payType == PAY_TYPE) {
                payNum = etPayNum.getText().toString();
            }

            // The progress dialog stays up until onSuccess or onError dismisses it;
            // SimpleDateFormat.format accepts the millisecond longs as Numbers.
            DialogManager.showProgress(getFragmentManager());
            presenter.createCourse(title, payType, payNum, tryTimeSeconds, 1,
                    apiTimeFormat.format(startTimeMillis), apiTimeFormat.format(endTimeMillis));
        }
    }

    /**
     * 根据传入的值改变付费UI效果
     */
    public void setPayMode(boolean payMode) {
        if (payMode) {
            rlPayFrame.setVisibility(View.VISIBLE);

            // The tip is shown only once a service rate that is neither empty nor "0" has been
            // loaded; otherwise a visible tip is hidden.
            if (!TextUtils.isEmpty(payAmount) && !payAmount.equals("0")) {
                tvPayTip.setVisibility(View.VISIBLE);
            } else if (tvPayTip.getVisibility() == View.VISIBLE) {
                tvPayTip.setVisibility(View.GONE);
            }

            llTryTime.setVisibility(View.VISIBLE);

            rlPayFrame.setSelected(true);

            // Focus goes to the price field with the cursor after any existing text, then the
            // keyboard is opened for it.
            etPayNum.requestFocus();
            etPayNum.setSelection(etPayNum.getText().length());

            showKeyboard();
        } else {
            // Leaving paid mode hides the price frame, the tip and the trial-time row together and
            // closes the keyboard.
            rlPayFrame.setVisibility(View.GONE);
            tvPayTip.setVisibility(View.GONE);
            llTryTime.setVisibility(View.GONE);
            rlPayFrame.setSelected(false);

            hideKeyboard();
        }
    }

    @Override
    public void onDateSelected(Date date) {
        String displayTime = displayTimeFormat.format(date);
        long time = date.getTime();
        // The date fills the start time only if onClick marked that view selected; otherwise it
        // goes to the end time. Either view's selection is cleared after it is filled.
        if (tvStartTime.isSelected()) {
            tvStartTime.setText(displayTime);
            tvStartTime.setSelected(false);
            startTimeMillis = time;
        } else {
            tvEndTime.setText(displayTime);
            tvEndTime.setSelected(false);
            endTimeMillis = time;
        }
    }

    @Override
    public void onTryTimeSelected(int minute, String displayText) {
        tvTryTime.setText(displayText);
        // The popup reports minutes; the field keeps seconds, the unit sent to createCourse.
        tryTimeSeconds = minute * 60;
    }

    @Override
    public void onSuccess(String courseId) {
        DialogManager.dismissCurrent();
        ToastUtils.show(this, "创建成功");

        Intent intent = new Intent(this, CourseDetailActivity.class);
        intent.putExtra(CourseDetailActivity.EXTRA_COURSE_ID, courseId);
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(String info) {
        DialogManager.dismissCurrent();
        ToastUtils.show(this, info);
    }

    @Override
    public void showServiceRate(String amount) {
        DialogManager.dismissCurrent();
        String payTipText = getResources().getString(R.string.create_pay_tip).replace("dd", amount);
        tvPayTip.setText(payTipText);
        payAmount = amount;

        if (!TextUtils.isEmpty(payAmount) && !payAmount.equals("0") && payType == PAY_TYPE) {
            tvPayTip.setVisibility(View.VISIBLE);
        } else {
            tvPayTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onServiceRateError(String reason) {
        // Without a rate the tip stays hidden; payAmount keeps any earlier value.
        DialogManager.dismissCurrent();
        tvPayTip.setVisibility(View.GONE);
    }

    /**
     * The presenter is created after the views and listeners are ready, because its rate callback
     * updates tvPayTip.
     */
    private void init() {
        setupTitleBar();
        setupListeners();
        presenter = new CreateCoursePresenter(this);
        presenter.loadServiceRate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported under the class's simple name and paired in onResume and
        // onPause, so each visible period is counted once.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
