/*
 * Hosts three bottom tabs whose fragments are created on first use, added under their index as
 * tag, and afterwards only hidden or shown. On recreation the saved tab index and the fragments
 * the system restored are picked up again. At start it logs the live service in with the lecture
 * account token when no live user is set. After a delay it checks for an app update and offers it
 * through a confirm dialog.
 */
package com.zalrerex.lecture.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import com.zalrerex.cloudlivepublish.contract.UserContract;
import com.zalrerex.cloudlivepublish.logging.Logger;
import com.zalrerex.cloudlivepublish.model.bean.UserBean;
import com.zalrerex.cloudlivepublish.presenter.UserManager;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.fragment.HomeFragment;
import com.zalrerex.lecture.fragment.PersonFragment;
import com.zalrerex.lecture.fragment.ScheduleFragment;
import com.zalrerex.lecture.model.LectureDataRepository;
import com.zalrerex.lecture.model.bean.User;
import com.zalrerex.lecture.upgrade.download.DownloadConstants;
import com.zalrerex.lecture.upgrade.update.UpdateListener;
import com.zalrerex.lecture.upgrade.update.UpdateManager;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.widget.dialog.ConfirmDialogFragment;
import com.zalrerex.lecture.widget.dialog.DialogManager;

/**
 * 主页：首页、课程表、我的 三个标签
 */
public class MainActivity extends StatusBarActivity implements View.OnClickListener, UpdateListener {
    /**
     * The array index is both the tab index and the fragment tag, so the order of these ids must
     * match the fragment choice in selectTab.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_schedule, R.id.tab_person};
    /** 启动后稍等再检查更新，先让首页数据加载 */
    private static final long UPDATE_CHECK_DELAY = 3000;
    private static final String TAB_KEY = "tab";
    /**
     * One slot per tab, null until that tab is first selected or restored.
     */
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first selectTab hides nothing.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // 重建时系统已恢复各标签的Fragment，找回它们并显示原来的标签
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Looks fragments up by the same string tag that selectTab adds them with, so restored
            // tabs are reused rather than added twice; slots stay null when nothing was restored.
            tabs[i] = getFragmentManager().findFragmentByTag(String.valueOf(i));
        }
        // currentTab is still -1 here, so even a restored index passes the equality check in
        // selectTab.
        selectTab(savedInstanceState == null ? 0 : savedInstanceState.getInt(TAB_KEY));
        loginCloudLive();
        // The handler is created on the main thread and runs there; checkUpdate itself returns if
        // the activity is finishing by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUpdate();
            }
        }, UPDATE_CHECK_DELAY);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAB_KEY, currentTab);
    }

    @Override
    public void onClick(View view) {
        // Matches the clicked view's id against TAB_IDS; an id not in the array selects nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == view.getId()) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        // Reselecting the shown tab returns early, so no empty transaction is committed.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(tabs[currentTab]);
        }
        if (tabs[index] == null) {
            // Index 0 makes the home fragment, 1 the schedule fragment and any other index the
            // person fragment. Example: first selecting index 2 from tab 0 hides tabs[0], adds a
            // new PersonFragment under tag "2" and commits.
            tabs[index] = index == 0 ? HomeFragment.newInstance()
                    : index == 1 ? ScheduleFragment.newInstance() : PersonFragment.newInstance();
            transaction.add(R.id.fragment_container, tabs[index], String.valueOf(index));
        } else {
            transaction.show(tabs[index]);
        }
        transaction.commit();
        // All tab views are updated in one pass, so exactly one of them is selected.
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        currentTab = index;
    }

    /**
     * 直播服务使用讲堂账号的 token 登录
     */
    private void loginCloudLive() {
        User user = LectureDataRepository.getUser();
        // Skips login when the live service already has a user or no lecture account is stored;
        // success and failure are only logged.
        if (UserManager.getInstance().getUserBean() != null || user == null) {
            return;
        }
        UserManager.getInstance().loginWithToken(this, user.token, new UserContract.UserCallback() {
            @Override
            public void onUserLoaded(UserBean userBean) {
                Logger.log("cloud live user " + userBean.nickname);
            }

            @Override
            public void onUserError(int code, String msg) {
                Logger.e("cloud live login: " + msg);
            }
        });
    }

    private void checkUpdate() {
        if (isFinishing()) {
            return;
        }
        UpdateManager updateManager = UpdateManager.getInstance(this);
        // The APK goes into an apk folder beside the app's external downloads directory.
        updateManager.setDownloadPath(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getParent() + "/apk",
                DownloadConstants.APK_FILE_NAME);
        updateManager.setListener(this);
        updateManager.checkUpdate();
    }

    @Override
    public void onCheckStart() {
    }

    @Override
    public void onUpdateAvailable(boolean isForceUpdate) {
        // The same dialog is shown whether the update is forced or not; confirming calls
        // forceUpdate and cancelling just closes it.
        DialogManager.showConfirm(getFragmentManager(), getString(R.string.update_available), new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                UpdateManager.getInstance(MainActivity.this).forceUpdate();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onNoUpdate() {
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onInstall() {
    }

    @Override
    public void onError(String msg) {
        // The user sees a generic failure message, while the detail goes only to the log.
        ToastUtils.show(this, getString(R.string.update_failed));
        Logger.e("update: " + msg);
    }

    @Override
    public void onCancel() {
    }
}
