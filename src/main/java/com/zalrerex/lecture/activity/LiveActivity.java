/*
 * Runs the teacher's live room screen, with the whiteboard or the camera preview on top and chat,
 * Q&A and document tabs below. Starting a class calls LivePublisher.startPublish, and only the
 * onStartSuccess callback marks the room as living and loads the whiteboard documents; stopping
 * always goes through a confirm dialog. The fragments talk back through EventBus events handled on
 * the main thread, which set tab badges, route documents and pictures to the whiteboard and show
 * guide popups. A network receiver toggles a bad-network banner. The EventBus registration and the
 * receiver from onCreate are undone in onDestroy, where the publisher and course manager are also
 * released.
 */
package com.zalrerex.lecture.activity;

import android.app.Fragment;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerex.cloudlivepublish.contract.LiveContract;
import com.zalrerex.cloudlivepublish.model.DataRepository;
import com.zalrerex.cloudlivepublish.presenter.CourseManager;
import com.zalrerex.cloudlivepublish.presenter.DocumentManager;
import com.zalrerex.cloudlivepublish.presenter.LivePublisher;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.ShareCallbacks;
import com.zalrerex.lecture.fragment.AskFragment;
import com.zalrerex.lecture.fragment.ChatFragment;
import com.zalrerex.lecture.fragment.DocFragment;
import com.zalrerex.lecture.fragment.WhiteBoardFragment;
import com.zalrerex.lecture.model.DocDetailEvent;
import com.zalrerex.lecture.model.NewChatMessageEvent;
import com.zalrerex.lecture.model.NewQuestionEvent;
import com.zalrerex.lecture.model.PicturesSelectedEvent;
import com.zalrerex.lecture.model.SelectDocEvent;
import com.zalrerex.lecture.model.TipEvent;
import com.zalrerex.lecture.model.VideoLayoutChangeEvent;
import com.zalrerex.lecture.model.WhiteBoardClickEvent;
import com.zalrerex.lecture.network.NetworkStateReceiver;
import com.zalrerex.lecture.presenter.SharePresenter;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.widget.GuidePopupManager;
import com.zalrerex.lecture.widget.SharePopupWindow;
import com.zalrerex.lecture.widget.adapter.TabPagerAdapter;
import com.zalrerex.lecture.widget.dialog.ConfirmDialogFragment;
import com.zalrerex.lecture.widget.dialog.DialogManager;
import com.zalrerex.livepublish.listener.LiveStatus;
import com.zalrerex.livepublish.view.AspectTextureView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * 直播间：白板与摄像头画面，聊天、问答、文档标签，开始与结束上课
 */
public class LiveActivity extends StatusBarActivity implements LiveContract.LiveMessageCallback,
        NetworkStateReceiver.NetworkListener, SharePopupWindow.SharePopupListener,
        ShareCallbacks.ShareView, AskFragment.ReplyListener {
    /**
     * Intent extra key for the lesson id; shareTo parses the value as an integer, so it must hold
     * a decimal number.
     */
    public static final String EXTRA_LESSON_ID = "exter_intent_lession_id";
    /**
     * Tab indexes double as ViewPager positions, TabLayout tab positions and SparseArray keys, so
     * they must stay 0, 1 and 2 in display order.
     */
    private static final int TAB_CHAT = 0;
    private static final int TAB_QA = 1;
    private static final int TAB_DOC = 2;

    @BindView(R.id.linearLayout)
    LinearLayout rootLayout;
    @BindView(R.id.top_layout)
    FrameLayout topLayout;
    @BindView(R.id.white_board_layout)
    FrameLayout whiteBoardLayout;
    @BindView(R.id.video_layout)
    FrameLayout videoLayout;
    @BindView(R.id.vp_bottom_pager)
    ViewPager btViewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tv_startOrStop_live)
    TextView tvStartOrStopLiveTip;
    @BindView(R.id.ll_bad_netStatus)
    LinearLayout badNetStatusLayout;
    @BindView(R.id.iv_exchange)
    ImageView ivExchange;
    @BindView(R.id.iv_toggle_voice)
    ImageView ivToggleVoice;
    @BindView(R.id.iv_toggle_camera)
    ImageView ivToggleCamera;
    @BindView(R.id.iv_swap_camera)
    ImageView ivSwapCamera;
    @BindView(R.id.iv_voice_open_toast)
    ImageView ivVoiceToast;
    @BindView(R.id.ll_operation_tip)
    LinearLayout llOperationTip;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.iv_startOrStop)
    ImageView ivStartOrStop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.input_bar)
    ViewGroup inputBar;
    @BindView(R.id.edt_input)
    EditText edtInput;
    @BindView(R.id.btn_input)
    ImageButton btnInput;
    @BindView(R.id.iv_voice_mode)
    ImageView ivVoiceMode;

    /**
     * Camera preview surface created in code; exchangeVideo moves this single view between the
     * chat tab and videoLayout.
     */
    private AspectTextureView previewView;
    private LivePublisher livePublisher;
    private CourseManager courseManager;
    private SharePresenter sharePresenter;
    private NetworkStateReceiver networkReceiver;
    private TabPagerAdapter pagerAdapter;
    private WhiteBoardFragment whiteBoardFragment;
    private ChatFragment chatFragment;
    private AskFragment askFragment;
    private String lessonId;
    /**
     * True only between onStartSuccess and a confirmed stop; decides whether the start button
     * starts the class or asks to stop it.
     */
    private boolean living;
    /**
     * Mute state kept here, flipped on each voice click and pushed to the publisher rather than
     * read back from it.
     */
    private boolean muted;
    /**
     * False while the preview sits in the chat tab and the whiteboard is shown on top.
     */
    private boolean videoOnTop;
    /**
     * Count of questions that arrived while another tab was shown; reset to zero when the Q&A tab
     * is selected.
     */
    private int unreadQuestions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        ButterKnife.bind(this);
        // Stays null when the extra is missing; only shareTo reads it.
        lessonId = getIntent().getStringExtra(EXTRA_LESSON_ID);
        // The title comes from the shared DataRepository.liveCourse and is left as laid out when
        // no course has been set.
        if (DataRepository.liveCourse != null) {
            tvTitle.setText(DataRepository.liveCourse.courseName);
        }
        previewView = new AspectTextureView(this);
        courseManager = new CourseManager();
        sharePresenter = new SharePresenter(this, this);
        // The publisher gets the application context, not the activity, together with the preview
        // view it renders into.
        livePublisher = new LivePublisher(getApplicationContext(), previewView);
        livePublisher.setMessageCallback(this);
        // Two separate listeners: this activity receives start results and messages, pushStatus
        // receives push connection states.
        livePublisher.setLiveListener(pushStatus);
        initFragments();
        // Registered after initFragments, so the handlers below, which use the fragment fields,
        // never run while those fields are still null.
        EventBus.getDefault().register(this);
        networkReceiver = new NetworkStateReceiver(this, this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Posted so the guide popup is anchored after ivStartOrStop has been laid out; it is
        // skipped if the class already started or the activity is closing.
        ivStartOrStop.post(new Runnable() {
            @Override
            public void run() {
                if (!living && !isFinishing()) {
                    GuidePopupManager.getInstance().showStartLiveGuide(LiveActivity.this, ivStartOrStop);
                }
            }
        });
    }

    private void initFragments() {
        whiteBoardFragment = WhiteBoardFragment.newInstance();
        // The whiteboard fragment lives outside the pager, in white_board_layout, so tab changes
        // do not affect it.
        getFragmentManager().beginTransaction().add(R.id.white_board_layout, whiteBoardFragment).commit();

        chatFragment = ChatFragment.newInstance();
        askFragment = AskFragment.newInstance();
        askFragment.setReplyListener(this);
        SparseArray<Fragment> fragments = new SparseArray<>();
        fragments.put(TAB_CHAT, chatFragment);
        fragments.put(TAB_QA, askFragment);
        fragments.put(TAB_DOC, DocFragment.newInstance());
        SparseArray<String> titles = new SparseArray<>();
        titles.put(TAB_CHAT, getString(R.string.tab_chat));
        titles.put(TAB_QA, getString(R.string.tab_qa));
        titles.put(TAB_DOC, getString(R.string.tab_doc));
        pagerAdapter = new TabPagerAdapter(getFragmentManager(), fragments, titles);
        // With three tabs the limit is 2, so every tab stays alive off screen and keeps its state
        // while the user switches.
        btViewPager.setOffscreenPageLimit(fragments.size() - 1);
        btViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(btViewPager);
        // Custom tab views can only be set after setupWithViewPager has created the tabs; the chat
        // tab gets a red dot and the Q&A tab a counter, both hidden at first.
        tabLayout.getTabAt(TAB_CHAT).setCustomView(pagerAdapter.createChatTitleView(this));
        tabLayout.getTabAt(TAB_QA).setCustomView(pagerAdapter.createQaNumView(this));
        pagerAdapter.hideRedPoint();
        pagerAdapter.hideQaNum();
        btViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == TAB_CHAT) {
                    pagerAdapter.hideRedPoint();
                } else if (position == TAB_QA) {
                    unreadQuestions = 0;
                    pagerAdapter.hideQaNum();
                } else {
                    edtInput.setHint(R.string.input_hint);
                }
            }
        });
    }

    public View getPreviewView() {
        return previewView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // after the first layout, so that the tabs listen (the chat's member count) before the room is joined
        btViewPager.post(resumeRoom);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a resume still queued from onResume, so the preview is not resumed after the
        // activity has paused.
        btViewPager.removeCallbacks(resumeRoom);
        livePublisher.pausePreview();
    }

    private final Runnable resumeRoom = new Runnable() {
        @Override
        public void run() {
            livePublisher.resumePreview();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both guide popups are dismissed first, then the EventBus and receiver registrations are
        // undone before the publisher and course manager are released.
        GuidePopupManager.getInstance().dismissStartLiveGuide();
        GuidePopupManager.getInstance().dismissPagerChangeGuide();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
        livePublisher.release();
        courseManager.release();
    }

    @Override
    public void onBackPressed() {
        // Leaving always asks first; only confirming finishes the activity, and cancelling keeps
        // the room open.
        DialogManager.showConfirm(getFragmentManager(), getString(R.string.exit_live_confirm), new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @OnClick({R.id.top_layout, R.id.iv_exchange, R.id.iv_toggle_voice, R.id.iv_toggle_camera, R.id.iv_swap_camera,
            R.id.iv_startOrStop, R.id.btn_input, R.id.btn_back, R.id.title_bar, R.id.btn_send, R.id.iv_share})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.iv_startOrStop:
                // While living, the button only asks to stop; otherwise it starts publishing and
                // shows a starting tip until onStartSuccess, onError or onMessage replaces it.
                if (living) {
                    confirmStop();
                } else {
                    GuidePopupManager.getInstance().dismissStartLiveGuide();
                    tvStartOrStopLiveTip.setText(R.string.live_starting);
                    livePublisher.startPublish();
                }
                break;
            case R.id.iv_toggle_voice:
                // Example: from unmuted, one click sets muted to true, selects the icon and hides
                // the voice toast; a second click reverses all three.
                muted = !muted;
                livePublisher.setMuted(muted);
                ivToggleVoice.setSelected(muted);
                ivVoiceToast.setVisibility(muted ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_toggle_camera:
                // The icon's selected state follows the boolean that toggleCamera returns.
                ivToggleCamera.setSelected(livePublisher.toggleCamera());
                break;
            case R.id.iv_swap_camera:
                livePublisher.swapCamera();
                break;
            case R.id.iv_exchange:
                exchangeVideo();
                break;
            case R.id.btn_input:
                inputBar.setVisibility(inputBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_send:
                send();
                break;
            case R.id.iv_share:
                new SharePopupWindow(this, this).showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.top_layout:
            // Tapping the top area or the title bar closes the whiteboard's thumbnail list.
            case R.id.title_bar:
                whiteBoardFragment.hideThumbList();
                break;
        }
    }

    private void confirmStop() {
        DialogManager.showConfirm(getFragmentManager(), getString(R.string.stop_live_confirm), new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Stopping clears living at once, without waiting for a callback, and restores the
                // start tip.
                livePublisher.stopPublish();
                living = false;
                ivStartOrStop.setSelected(false);
                tvStartOrStopLiveTip.setText(R.string.live_start_tip);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 白板与摄像头画面互换位置
     */
    private void exchangeVideo() {
        // A view can have only one parent, so in both branches the preview is removed from its old
        // container before it is added to the new one.
        videoOnTop = !videoOnTop;
        if (videoOnTop) {
            chatFragment.removeVideoView(previewView);
            videoLayout.addView(previewView);
        } else {
            videoLayout.removeView(previewView);
            chatFragment.addVideoView(previewView);
        }
        // After the swap exactly one of the video and whiteboard containers is visible, and the
        // change is announced on EventBus.
        videoLayout.setVisibility(videoOnTop ? View.VISIBLE : View.GONE);
        whiteBoardLayout.setVisibility(videoOnTop ? View.GONE : View.VISIBLE);
        EventBus.getDefault().post(new VideoLayoutChangeEvent());
    }

    private void send() {
        String text = edtInput.getText().toString();
        // Text typed on the Q&A tab becomes a question; on the chat or documents tab it is sent as
        // a chat message.
        if (btViewPager.getCurrentItem() == TAB_QA) {
            askFragment.sendQuestion(text);
        } else {
            chatFragment.sendMessage(text);
        }
        // The field is cleared after every send, whichever tab received the text.
        edtInput.setText("");
    }

    @Override
    public void onReply(String hint) {
        // A reply request from the Q&A tab puts its hint into the shared input field and opens the
        // input bar.
        edtInput.setHint(hint);
        inputBar.setVisibility(View.VISIBLE);
    }

    // 开课结果

    @Override
    public void onStartSuccess() {
        // Only here does the room count as living, and only then does the whiteboard load its
        // documents.
        living = true;
        ivStartOrStop.setSelected(true);
        tvStartOrStopLiveTip.setText(R.string.live_living);
        whiteBoardFragment.loadDocuments();
    }

    @Override
    public void onError(String msg) {
        // A start error resets the tip to the start prompt and toasts the text, leaving living
        // unchanged; onMessage below does the same.
        tvStartOrStopLiveTip.setText(R.string.live_start_tip);
        ToastUtils.show(this, msg);
    }

    @Override
    public void onMessage(String msg) {
        tvStartOrStopLiveTip.setText(R.string.live_start_tip);
        ToastUtils.show(this, msg);
    }

    /** 推流状态 */
    private final LiveStatus pushStatus = new LiveStatus() {
        @Override
        public void onLiveStarted() {
            tvStartOrStopLiveTip.setText(R.string.live_living);
            // the push is up and the class time runs: the page on the board goes to the room
            DocumentManager.getInstance().pushCurrentDoc();
        }

        @Override
        public void onReconnecting() {
            tvStartOrStopLiveTip.setText(R.string.live_reconnecting);
        }

        @Override
        public void onReconnected() {
            tvStartOrStopLiveTip.setText(R.string.live_living);
        }

        @Override
        public void onLiveFailed() {
            tvStartOrStopLiveTip.setText(R.string.live_push_failed);
            ToastUtils.show(LiveActivity.this, R.string.live_push_failed);
        }
    };

    // 网络状态

    @Override
    public void onMobileConnected() {
        // The banner shows on disconnect and hides again on either a mobile or a Wi-Fi connection.
        badNetStatusLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWifiConnected() {
        badNetStatusLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDisconnected() {
        badNetStatusLayout.setVisibility(View.VISIBLE);
    }

    // 分享

    @Override
    public void shareTo(int type) {
        // lessonId must be a decimal integer string here, since Integer.parseInt throws
        // NumberFormatException on null or other text.
        sharePresenter.shareLive(Integer.parseInt(lessonId), type);
    }

    @Override
    public void onShareSuccess() {
        ToastUtils.show(this, R.string.share_success);
    }

    @Override
    public void onShareCancel() {
        ToastUtils.show(this, R.string.share_cancel);
    }

    /**
     * This overload reports share failures; onError(String) above handles live start errors.
     */
    @Override
    public void onError(int code, String msg) {
        ToastUtils.show(this, msg);
    }

    // 各标签页发来的事件

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewChatMessageEvent event) {
        // Marks unread chat only when the chat tab is not showing.
        if (btViewPager.getCurrentItem() != TAB_CHAT) {
            pagerAdapter.showRedPoint();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewQuestionEvent event) {
        if (btViewPager.getCurrentItem() != TAB_QA) {
            // Example: while the chat tab shows, events with values 1 and 3 raise the badge to 4;
            // opening the Q&A tab resets it to 0.
            unreadQuestions += event.value;
            pagerAdapter.setQaNum(unreadQuestions);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TipEvent event) {
        whiteBoardFragment.showTip(event.value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DocDetailEvent event) {
        whiteBoardFragment.showDocDetail(event.value);
        showPagerGuide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PicturesSelectedEvent event) {
        // The selected pictures are copied into a new list before being handed to the whiteboard,
        // and the page guide follows.
        whiteBoardFragment.syncDocument(new ArrayList<>(event.value));
        showPagerGuide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WhiteBoardClickEvent event) {
        inputBar.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectDocEvent event) {
        // A document request from another tab switches the pager to the documents tab.
        btViewPager.setCurrentItem(TAB_DOC);
    }

    private void showPagerGuide() {
        // The next-page button anchors the guide; when the whiteboard fragment has no view yet,
        // null is passed to the guide manager.
        View nextPage = whiteBoardFragment.getView() == null ? null : whiteBoardFragment.getView().findViewById(R.id.iv_next_page);
        GuidePopupManager.getInstance().showPagerChangeGuide(this, nextPage);
    }
}
