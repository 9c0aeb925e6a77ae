/*
 * Lets the user type a new nickname and save it through NicknamePresenter. Save shows a progress
 * dialog and passes the field text to the presenter. On success the activity returns RESULT_OK
 * with the name under EXTRA_NAME and finishes. On failure it dismisses the dialog, shows a toast
 * and stays open. Cancel returns RESULT_CANCELED, and showNickname lets the presenter prefill the
 * field.
 */
package com.zalrerex.lecture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.NicknameCallbacks;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.presenter.NicknamePresenter;
import com.zalrerex.lecture.widget.ClearEditText;
import com.zalrerex.lecture.widget.dialog.DialogManager;
import com.umeng.analytics.MobclickAgent;

public class InputNameActivity extends StatusBarActivity implements NicknameCallbacks.NicknameView {
    /**
     * Key under which the saved nickname is returned to the caller in the result intent.
     */
    public static final String EXTRA_NAME = "extra_name";
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_action)
    TextView tvRight;
    @BindView(R.id.et_name)
    ClearEditText etName;

    private NicknameCallbacks.NicknameUpdater presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_name);

        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // Removes the back button's icons so it shows only the cancel text.
        tvBack.setCompoundDrawables(null, null, null, null);
        tvBack.setText(getResources().getString(R.string.cancel));
        tvRight.setText(getResources().getString(R.string.save));
        tvTitle.setText(getResources().getString(R.string.input_name_title));
        // Made visible because this screen uses the right action as its save button.
        tvRight.setVisibility(View.VISIBLE);

        // Held through the NicknameUpdater interface, so this activity only calls updateNickname
        // on it.
        presenter = new NicknamePresenter(this);
    }

    @OnClick({R.id.tv_back, R.id.tv_right_action})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // The result is set before leaving, so the caller receives an explicit cancel.
                setResult(RESULT_CANCELED);

                exitActivity();
                break;
            case R.id.tv_right_action://保存昵称
                DialogManager.showProgress(getFragmentManager());
                // The text is sent exactly as typed; no trimming or empty check is done here.
                String nick = etName.getText().toString();
                presenter.updateNickname(nick);
                break;
        }
    }

    @Override
    public void showNickname(String msg) {
        etName.setText(msg);
        // Places the cursor after the prefilled text. msg must not be null, because length() is
        // called on it.
        etName.setSelection(msg.length());
    }

    @Override
    public void onNicknameUpdated() {
        DialogManager.dismissCurrent();
        Intent intent = new Intent();
        // The returned name is read from the field at this moment, not supplied by the presenter.
        intent.putExtra(EXTRA_NAME, etName.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onError(int type, String msg) {
        DialogManager.dismissCurrent();
        ToastUtils.show(this, msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
