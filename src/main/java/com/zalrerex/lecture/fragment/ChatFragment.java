/*
 * Shows the live chat of a session, merging chat messages and reward entries into one time-ordered
 * list that feeds two RecyclerViews: a compact overlay beside the video and a full list.
 * onCreateView binds views, sets up both lists, attaches the activity's preview view, starts the
 * chat, member-count and reward presenters, and registers on EventBus; onDestroyView unregisters
 * and stops the presenters. Loaded chats and rewards are kept in separate lists and rebuilt into
 * mergedList by refreshMessages, which pushes the merged contents to both adapters on the UI
 * thread. updateChatVisibility shows one of the two lists and hides the other, depending on
 * whether video is attached and visible.
 */
package com.zalrerex.lecture.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zalrerex.cloudlivepublish.contract.ChatContract;
import com.zalrerex.cloudlivepublish.presenter.ChatPresenter;
import com.zalrerex.cloudlivepublish.presenter.MemberTotalWatcher;
import com.zalrerex.cloudlivepublish.presenter.SocketManager;
import com.zalrerex.cloudlivepublish.logging.DisplayUtils;
import com.zalrerex.cloudlivepublish.logging.TimeUtils;
import com.zalrerex.cloudlivepublish.model.bean.ChatBean;
import com.zalrerex.cloudlivepublish.contract.MemberCountContract;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.activity.LiveActivity;
import com.zalrerex.lecture.callback.RewardCallbacks;
import com.zalrerex.lecture.model.NewChatMessageEvent;
import com.zalrerex.lecture.model.VideoLayoutChangeEvent;
import com.zalrerex.lecture.presenter.RewardPresenter;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.utils.DensityUtils;
import com.zalrerex.lecture.utils.SpanUtils;
import com.zalrerex.lecture.model.bean.RewardBean;
import com.zalrerex.lecture.widget.SpaceItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends Fragment
        implements ChatContract.ChatSendCallback, ChatContract.ChatLoadCallback,
        MemberCountContract.MemberCountCallback, RewardCallbacks.RewardListener {
    @BindView(R.id.tv_online_member)
    TextView tvOnlineMember;
    @BindView(R.id.rv_chat)
    RecyclerView rvChat;
    @BindView(R.id.rv_simple_chat)
    RecyclerView rvSimpleChat;
    @BindView(R.id.video_layout)
    FrameLayout videoLayout;

    private ChatAdapter chatAdapter;
    private SimpleChatAdapter simpleAdapter;

    /**
     * View types shared by both adapters: any item that is not a RewardBean is treated as a chat
     * message.
     */
    public static final int TYPE_CHAT = 0;
    public static final int TYPE_REWARD = 1;

    private ChatContract.ChatPresenter messagePresenter;
    private MemberCountContract.MemberCountPresenter onlinePresenter;
    private RewardCallbacks.RewardSubscription rewardPresenter;
    private SocketManager roomPresenter;

    /**
     * Chat messages from the latest history load; replaced as a whole on each onChatLoaded.
     */
    private List<ChatBean> chatMessages = new ArrayList<>();
    /**
     * Rewards accumulate across onLoaded calls instead of being replaced.
     */
    private List<RewardBean> rewardList = new ArrayList<>();
    /**
     * Merged chat and reward items in time order, rebuilt on every refresh and copied into both
     * adapters.
     */
    private List<Object> mergedList = new ArrayList<>();

    // true while the video view is attached; with a visible video the simple chat overlay replaces the full list
    private boolean showVideo = true;
    public static final String REWARD_TAG = "third:reward";
    /**
     * Upper bound on merged entries; the oldest are dropped once a sort has put them first.
     */
    private static int MAX_MESSAGE_COUNT = 100;

    public static ChatFragment newInstance() {
        Bundle args = new Bundle();
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_chat, null);
        ButterKnife.bind(this, view);

        // initPresenters also sets up the RecyclerViews, so adapters exist before any presenter
        // callback arrives.
        initPresenters();
        // Needed for the VideoLayoutChangeEvent subscription; matched by the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
        // Presenters created in onCreateView are stopped or released here with the view.
        messagePresenter.stop();
        onlinePresenter.stop();
        rewardPresenter.release();
    }

    private void initPresenters() {
        initRecyclerViews();

        messagePresenter = new ChatPresenter();
        // History results come back through onChatLoaded on this fragment.
        messagePresenter.loadHistory(this);

        onlinePresenter = new MemberTotalWatcher();
        onlinePresenter.setMemberCountCallback(this);

        // The reward presenter reports through onLoaded on this fragment.
        rewardPresenter = new RewardPresenter(this);
    }

    @Override
    public void onLoaded(List<RewardBean> rewardBean) {
        if (rewardBean != null && !rewardBean.isEmpty()) {
            // New rewards are appended to those already held, then the merged list is rebuilt.
            rewardList.addAll(rewardBean);
            refreshMessages();
        }
    }

    private void initRecyclerViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Stacks the overlay from the bottom so the newest messages sit at its lower edge.
        layoutManager.setStackFromEnd(true);
        rvSimpleChat.setLayoutManager(layoutManager);
        simpleAdapter = new SimpleChatAdapter(getActivity());
        rvSimpleChat.setAdapter(simpleAdapter);

        LinearLayoutManager linearManage = new LinearLayoutManager(getActivity());
        rvChat.setLayoutManager(linearManage);
        chatAdapter = new ChatAdapter(getActivity());
        rvChat.setAdapter(chatAdapter);
        rvChat.addItemDecoration(new SpaceItemDecoration(0,
                getActivity().getResources().getDimensionPixelOffset(R.dimen.chat_text_margin), 1));

        if (showVideo) {
            // Requires the host to be a LiveActivity; any other activity makes this cast throw.
            addVideoView(((LiveActivity) getActivity()).getPreviewView());
        }

        adjustSimpleChatHeight();
    }

    /**
     * Sets the overlay height to 40% of the screen height left after a video area three quarters
     * of the screen width tall and one tab bar. Example: 1080x1920 with a 120px tab gives video
     * 810, visible 1920-810-120 = 990, overlay 396px.
     */
    private void adjustSimpleChatHeight() {
        Point outSize = new Point();
        DisplayUtils.getScreenSize(getActivity(), outSize);
        int width = outSize.x;
        int height = outSize.y;
        int videoHeight = (int) (width * 0.75f);
        int tabHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.tab_height);

        int visibleHeight = height - videoHeight - tabHeight;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rvSimpleChat.getLayoutParams();
        // Only the height field of the existing params object is changed.
        layoutParams.height = (int) (visibleHeight * 0.4);
    }

    /**
     * Adds the preview view only if it is not already a child, then switches to the overlay if it
     * is visible; a repeated call leaves showVideo and visibility untouched.
     */
    public void addVideoView(View view) {
        if (videoLayout != null && videoLayout.indexOfChild(view) == -1) {
            videoLayout.addView(view);

            showVideo = true;
            updateChatVisibility();
        }
    }

    /**
     * Always clears showVideo and recomputes visibility, which brings back the full list.
     */
    public void removeVideoView(View view) {
        if (videoLayout != null && videoLayout.indexOfChild(view) >= -1) {
            videoLayout.removeView(view);
        }
        showVideo = false;
        updateChatVisibility();
    }

    /**
     * Returns early before views are bound or after they are cleared.
     */
    private void updateChatVisibility() {
        if (rvSimpleChat == null || rvChat == null) return;

        boolean previewVisible = false;

        // Only the last child of videoLayout decides whether a preview counts as visible; an empty
        // layout counts as hidden.
        if (videoLayout.getChildCount() > 0) {
            View previewView = videoLayout.getChildAt(videoLayout.getChildCount() - 1);
            previewVisible = previewView.getVisibility() == View.VISIBLE;
        }

        // The overlay is used only when video is both attached and visible; otherwise the full
        // list is shown.
        if (showVideo && previewVisible) {
            rvSimpleChat.setVisibility(View.VISIBLE);
            rvChat.setVisibility(View.GONE);
        } else {
            rvSimpleChat.setVisibility(View.GONE);
            rvChat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Send results come back through onSuccess or onError; any Throwable thrown by the presenter
     * is caught and printed.
     */
    public void sendMessage(String content) {
        try {
            messagePresenter.sendMessage(content, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChatLoaded(List<ChatBean> list, int pv) {
        // Null or empty history is ignored, keeping the messages already shown.
        if (list == null || list.isEmpty()) return;

        // Posts a new-message event before the stored list is replaced.
        EventBus.getDefault().post(new NewChatMessageEvent());
        chatMessages.clear();
        chatMessages.addAll(list);

        refreshMessages();
    }

    /**
     * Rebuilds mergedList from chatMessages, then, when rewards exist, adds them, sorts and trims;
     * without rewards the chat order is kept as loaded and no trimming happens.
     */
    private void refreshMessages() {
        mergedList.clear();
        mergedList.addAll(chatMessages);

        if (rewardList.size() > 0) {
            mergedList.addAll(rewardList);
            // Sorts by timestamp, ChatBean.time or RewardBean.t; any other type counts as time 0.
            // Collections.sort is stable, so a chat and a reward with equal times keep chat-first
            // order.
            Collections.sort(mergedList, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    int o1Time = 0;
                    if (o1 instanceof ChatBean) {
                        o1Time = ((ChatBean) o1).time;
                    } else if (o1 instanceof RewardBean) {
                        o1Time = ((RewardBean) o1).t;
                    }

                    int o2Time = 0;
                    if (o2 instanceof ChatBean) {
                        o2Time = ((ChatBean) o2).time;
                    } else if (o2 instanceof RewardBean) {
                        o2Time = ((RewardBean) o2).t;
                    }

                    return o1Time < o2Time ? -1 : (o1Time == o2Time ? 0 : 1);
                }
            });

            // Removes the oldest merged entries until 100 remain and deletes each from its source
            // list too, so later rebuilds stay within the limit. Example: 95 chats and 10 rewards
            // give 105 entries; the 5 earliest are removed.
            while (mergedList.size() > MAX_MESSAGE_COUNT) {
                Object removed = mergedList.remove(0);
                if (removed instanceof ChatBean) {
                    chatMessages.remove(removed);
                } else if (removed instanceof RewardBean) {
                    rewardList.remove(removed);
                }
            }
        }

        // Adapter updates are posted to the main thread whatever thread called in; skipped once
        // the fragment has no activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rvSimpleChat != null) {
                        // Both adapters get the same contents; each copies mergedList into its own
                        // list, so rebuilding mergedList later does not change what is shown until
                        // the next setMessages.
                        simpleAdapter.setMessages(mergedList);
                        // Jumps to the newest entry; with 30 items this is position 29.
                        rvSimpleChat.scrollToPosition(mergedList.size() - 1);
                    }

                    if (rvChat != null) {
                        chatAdapter.setMessages(mergedList);
                        rvChat.scrollToPosition(mergedList.size() - 1);
                    }
                }
            });
        }
    }

    @Override
    public void onMemberCountChanged(int total) {
        // Shows the online member count as text, for example 25 becomes the label with 25 in it.
        tvOnlineMember.setText("在线 " + total + " 人");
    }

    @Override
    public void onSuccess() {

    }

    /**
     * Send failures are shown to the user as a toast.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        ToastUtils.show(getActivity(), errorMsg);
    }

    /**
     * Delivered on the main thread, so visibility can be recomputed directly whenever the video
     * layout changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoLayoutChangeEvent event) {
        updateChatVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    /**
     * Adapter for the compact overlay: chats show a role-colored nickname and emoji-rendered text,
     * rewards use RewardViewHolder in its compact form.
     */
    static class SimpleChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private LayoutInflater inflater;

        private List<Object> items = new ArrayList<>();

        static class SimpleChatViewHolder extends RecyclerView.ViewHolder {
            private Context context;

            private TextView nameView;
            private TextView contentView;

            public SimpleChatViewHolder(Context context, View itemView) {
                super(itemView);
                this.context = context;

                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);
            }

            public void bind(ChatBean message) {
                // The nickname color depends on role: spadmin and admin each have their own color,
                // every other role uses the user color.
                if (message.role.equals("spadmin")) {
                    nameView.setTextColor(context.getResources().getColor(R.color.spadmin_name));
                } else if (message.role.equals("admin")) {
                    nameView.setTextColor(context.getResources().getColor(R.color.admin_name));
                } else {
                    nameView.setTextColor(context.getResources().getColor(R.color.user_name));
                }
                nameView.setText(message.nickname + "：");

                String msg = message.msg;
                if(!TextUtils.isEmpty(msg)){
                    // Builds a span that renders emoji codes in the message from mipmap resources;
                    // empty messages clear the text so a recycled row shows nothing old.
                    SpannableString span = SpanUtils.buildEmojiText( context, msg,"mipmap");
                    contentView.setText(span);
                }else {
                    contentView.setText("");
                }
            }

        }

        public SimpleChatAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null for a viewType that is neither constant; getItemViewType only returns
            // those two.
            RecyclerView.ViewHolder wViewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(context);

            if (viewType == TYPE_CHAT) {
                View itemView = inflater.inflate(R.layout.item_simple_chat, parent, false);
                wViewHolder = new SimpleChatViewHolder(context, itemView);
            } else if (viewType == TYPE_REWARD) {
                View view = inflater.inflate(R.layout.item_reward, parent, false);
                wViewHolder = new RewardViewHolder(context, view, false);
            }

            return wViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int itemType = getItemViewType(position);
            if (itemType == TYPE_CHAT) {
                ChatBean item = (ChatBean) items.get(position);
                ((SimpleChatViewHolder) holder).bind(item);
            } else if (itemType == TYPE_REWARD) {
                RewardBean item = (RewardBean) items.get(position);
                ((RewardViewHolder) holder).bind(item);
            }
        }

        /**
         * Replaces the held items with a copy of the given list and refreshes all rows.
         */
        public void setMessages(List<Object> list) {
            items.clear();
            if (items != null) {
                this.items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            if (item instanceof RewardBean) return TYPE_REWARD;
            return TYPE_CHAT;
        }
    }

    /**
     * Adapter for the full list: chats show avatar, nickname, time and text with a divider between
     * rows, rewards use RewardViewHolder in full form.
     */
    static class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private LayoutInflater inflater;

        private List<Object> items = new ArrayList<>();

        static class ChatViewHolder extends RecyclerView.ViewHolder {
            private Context context;

            private TextView nameView;
            private TextView contentView;
            private ImageView avatarView;
            private TextView timeView;
            private View splitLine;

            public ChatViewHolder(Context context, View itemView) {
                super(itemView);
                this.context = context;

                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);
                avatarView = (ImageView) itemView.findViewById(R.id.iv_portrait);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
                splitLine = itemView.findViewById(R.id.split_line);
            }

            /**
             * The divider is hidden only on the last row, so the list has lines between entries
             * but none below the end.
             */
            public void bind(ChatBean message, boolean isLast) {

                if (isLast) {
                    splitLine.setVisibility(View.GONE);
                } else {
                    splitLine.setVisibility(View.VISIBLE);
                }

                nameView.setText(message.nickname + " ");
                timeView.setText(TimeUtils.formatTime(message.time));

                if (!TextUtils.isEmpty(message.avatar)) {
                    // Loads the avatar and shows it as a circle through a RoundedBitmapDrawable;
                    // rows with an empty avatar URL skip the load.
                    Glide.with(context)
                            .load(message.avatar)
                            .asBitmap()
                            .centerCrop()
                            .into(new BitmapImageViewTarget(avatarView) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    avatarView.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                }

                String msg = message.msg;
                if(!TextUtils.isEmpty(msg)){
                    SpannableString span = SpanUtils.buildEmojiText( context, msg,"mipmap");
                    contentView.setText(span);
                }else {
                    contentView.setText("");
                }
            }

        }

        public ChatAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder wViewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(context);

            if (viewType == TYPE_CHAT) {
                View itemView = inflater.inflate(R.layout.item_chat, parent, false);
                wViewHolder = new ChatViewHolder(context, itemView);
            } else if (viewType == TYPE_REWARD) {
                View view = inflater.inflate(R.layout.item_reward, parent, false);
                wViewHolder = new RewardViewHolder(context, view, true);
            }

            return wViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int itemType = getItemViewType(position);
            if (itemType == TYPE_CHAT) {
                ChatBean item = (ChatBean) items.get(position);
                // isLast is true only at the final position; with 10 items, position 9.
                boolean isLast = position >= (items.size() - 1);
                ((ChatViewHolder) holder).bind(item, isLast);
            } else if (itemType == TYPE_REWARD) {
                RewardBean item = (RewardBean) items.get(position);
                ((RewardViewHolder) holder).bind(item);
            }
        }

        /**
         * Replaces the held items with a copy of the given list and refreshes all rows.
         */
        public void setMessages(List<Object> list) {
            items.clear();
            if (items != null) {
                this.items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            if (item instanceof RewardBean) return TYPE_REWARD;
            return TYPE_CHAT;
        }
    }

    /**
     * 红包item
     */
    static class RewardViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shows the reward line as HTML-formatted text.
         */
        private TextView contentView;
        private Context context;
        // true in the full chat list, false in the simple overlay list
        private boolean isFullChat;

        /**
         * In compact mode the row's margins, background and padding are removed; when the layout
         * has no params, a fallback params object 30dp high gets the zero margins.
         */
        public RewardViewHolder(Context context, View itemView, boolean isFullChat) {
            super(itemView);
            this.context = context;
            this.isFullChat = isFullChat;
            contentView = (TextView) itemView.findViewById(R.id.tv_reward_content);

            if (!isFullChat) {
                LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.layout);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            (int) DensityUtils.dp2px(30.0f));
                }

                layoutParams.setMargins(0, 0, 0, 0);

                layout.setBackground(null);
                layout.setPadding(0, 0, 0, 0);
            }
        }

        /**
         * Builds "nickname gives the teacher", the amount with the yuan unit in #fec439, then the
         * red envelope word; the surrounding text is #666666 in the full list and #3ac9ab in the
         * overlay.
         */
        public void bind(RewardBean rewardBean) {
            StringBuilder builder = new StringBuilder();
            String textColor = isFullChat ? "#666666" : "#3ac9ab";
            builder.append("<font color='").append(textColor).append("'>").append(rewardBean.nickname)
                    .append("送给老师 ").append("</font>")
                    .append("<font color='#fec439'>").append(rewardBean.money).append("元 ").append("</font>")
                    .append("<font color='").append(textColor).append("'>").append("红包").append("</font>");

            contentView.setText(Html.fromHtml(builder.toString()));
        }
    }
}
