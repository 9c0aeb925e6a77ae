/*
 * Shows the question-and-answer list of a live session and sends new questions or replies through
 * a QAContract presenter. onCreateView binds views, creates a QAManager that reports both submit
 * results and loaded lists back to this fragment, then sets up the RecyclerView with a QaAdapter.
 * Each loaded batch replaces the adapter's items and scrolls to the newest entry. Tapping a
 * question's text stores its qid in replyQid and hands a reply prompt to the ReplyListener, and a
 * later sendQuestion submits its content with that qid. Analytics page tracking is started in
 * onResume and ended in onPause.
 */
package com.zalrerex.lecture.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zalrerex.cloudlivepublish.contract.QAContract;
import com.zalrerex.cloudlivepublish.presenter.QAManager;
import com.zalrerex.cloudlivepublish.model.bean.QABean;
import com.zalrerex.cloudlivepublish.model.bean.ReplyBean;
import com.zalrerex.cloudlivepublish.logging.TimeUtils;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.model.NewQuestionEvent;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.widget.SpaceItemDecoration;
import com.zalrerex.lecture.widget.adapter.SelectableRecyclerAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AskFragment extends Fragment implements QAContract.QACallback, QAContract.QAListCallback {
    @BindView(R.id.rv_qa)
    RecyclerView rvQa;

    private QaAdapter adapter;
    private QAContract.QAPresenter presenter;
    // qid of the question the next submission replies to
    private int replyQid = 0;

    /**
     * Receives the reply prompt text when a question is tapped; may be null, in which case taps
     * only update replyQid.
     */
    private ReplyListener replyListener;

    /**
     * Creates the fragment with an empty arguments Bundle; nothing is read from it.
     */
    public static AskFragment newInstance() {
        Bundle args = new Bundle();
        AskFragment fragment = new AskFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private ArrayList<QABean> qaList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root params come from the container the
        // fragment is placed in.
        View view = View.inflate(getActivity(), R.layout.fragment_qa, null);
        ButterKnife.bind(this, view);

        // The presenter is created before the adapter, and both exist once onCreateView returns.
        initPresenter();
        initViews();

        return view;
    }

    private void initPresenter() {
        // The QAManager gets this fragment as its QACallback for submit results; the list callback
        // is registered separately on the next line.
        presenter = new QAManager(this);
        presenter.setQAListCallback(this);
    }

    private void initViews() {
        LinearLayoutManager mLinearManage = new LinearLayoutManager(getActivity());

        rvQa.setLayoutManager(mLinearManage);
        // Adds chat_text_margin pixels of spacing between rows through SpaceItemDecoration.
        rvQa.addItemDecoration(new SpaceItemDecoration(0,
                getActivity().getResources().getDimensionPixelOffset(R.dimen.chat_text_margin), 1));

        // Starts with null data; rows appear only after onQALoaded passes a list to setItems.
        adapter = new QaAdapter(getActivity(), null);
        rvQa.setAdapter(adapter);
    }

    /**
     * Binds each QABean into an item_chat row: nickname, formatted time, question text with a
     * trailing reply label, a circular avatar and the question's replies.
     */
    class QaAdapter extends SelectableRecyclerAdapter<QABean> {
        public QaAdapter(@NonNull Context context, List<QABean> data) {
            super(context, R.layout.item_chat, data, false);
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            final QABean item = items.get(position);

            final ImageView avatarView = (ImageView) holder.getView(R.id.iv_portrait);
            TextView nameView = (TextView) holder.getView(R.id.tv_name);
            TextView lastMessageView = (TextView) holder.getView(R.id.tv_reply_content);
            final TextView msgView = (TextView) holder.getView(R.id.tv_content);
            TextView timeView = (TextView) holder.getView(R.id.tv_time);
            View splitLineView = holder.getView(R.id.split_line);
            LinearLayout replyLayout = (LinearLayout) holder.getView(R.id.ll_reply_layout);

            lastMessageView.setVisibility(View.VISIBLE);

            // The last row hides its divider; for 5 items, only position 4 gets GONE.
            if (position >= items.size() - 1) {
                splitLineView.setVisibility(View.GONE);
            } else {
                splitLineView.setVisibility(View.VISIBLE);
            }

            nameView.setText(item.nickname + " ");
            timeView.setText(TimeUtils.formatTime(item.time));

            // Appends two non-breaking spaces and a reply label in color #56adf5 after the
            // question text; the result goes through Html.fromHtml, so markup inside content is
            // also interpreted.
            String content = item.content + "&nbsp &nbsp</font><font color='#56adf5'>回复</font>";

            msgView.setText(Html.fromHtml(content));

            if (!TextUtils.isEmpty(item.avatar)) {
                // Loads the avatar as a bitmap and wraps it in a circular RoundedBitmapDrawable
                // inside setResource instead of setting the raw bitmap; rows with an empty avatar
                // URL skip the load.
                Glide.with(context)
                        .load(item.avatar)
                        .asBitmap()
                        .centerCrop()
                        .into(new BitmapImageViewTarget(avatarView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                avatarView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }

            ArrayList<ReplyBean> replyList = item.getReplyList();

            StringBuilder builder = new StringBuilder();
            // Builds one HTML string of all replies: teacher (spadmin) and assistant (admin)
            // replies get a colored role prefix, other roles get only the grey text, and entries
            // are separated by br tags, none before the first. Example: a spadmin reply "ok" then
            // a user reply "thanks" gives the role-prefixed "ok", a br, then "thanks".
            for (int i = 0; i < replyList.size(); i++) {
                String role = "";
                ReplyBean replyBean = replyList.get(i);

                if (replyBean.role.equals("spadmin")) {
                    role = "[老师]：";
                } else if (replyBean.role.equals("admin")) {
                    role = "[助教]：";
                }

                if (i != 0) builder.append("<br/>");

                if (!TextUtils.isEmpty(role)) {
                    builder.append("<font color='#56adf5'>" + role + "</font>" +
                            "<font color='#666666'>" + replyBean.content + "</font>");
                } else {
                    builder.append("<font color='#666666'>" + replyBean.content + "</font>");
                }
            }

            // An empty reply list leaves the builder empty, so the whole reply block is hidden
            // rather than shown blank.
            if (!TextUtils.isEmpty(builder.toString())) {
                replyLayout.setVisibility(View.VISIBLE);
                lastMessageView.setText(Html.fromHtml(builder.toString()));
            } else {
                replyLayout.setVisibility(View.GONE);
            }

            // Tapping the question text sets which question the next sendQuestion answers, then
            // asks the listener to show a reply prompt.
            msgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AskFragment.this.replyQid = item.qid;

                    if (replyListener != null) {
                        // Assistant posts are addressed by nickname alone; every other nickname
                        // gets the classmate suffix appended.
                        if (item.nickname.equals("助教")) {
                            replyListener.onReply("回复" + item.nickname);
                        } else {
                            replyListener.onReply("回复" + item.nickname + "同学");
                        }
                    }
                }
            });
        }
    }

    /**
     * Called by the generated binding, with debouncing, when rl_ask_layout is clicked.
     */
    @OnClick(R.id.rl_ask_layout)
    public void onClick() {
        if (replyListener != null) {
        }
    }

    /**
     * Implemented by the host to receive the reply prompt built from a tapped question.
     */
    public interface ReplyListener {
        void onReply(String content);
    }

    @Override
    public void onQASuccess() {

    }

    /**
     * Submit and load errors are shown to the user as a toast with the presenter's message.
     */
    @Override
    public void onQAError(int errorCode, String errorMsg) {
        ToastUtils.show(getActivity(), errorMsg);
    }

    @Override
    public void onQALoaded(ArrayList<QABean> list, int count) {
        // A null or empty result is ignored, so the current list and question count stay
        // unchanged.
        if (list == null || list.isEmpty()) return;

        // Posts the total question count on EventBus before the list is replaced.
        EventBus.getDefault().post(new NewQuestionEvent(count));
        qaList.clear();
        qaList.addAll(list);

        // The view may already be unbound when a result arrives; the data is still copied into
        // qaList, but the adapter is only updated while rvQa exists.
        if (rvQa != null) {
            adapter.setItems(list);
            // Scrolls to the last entry; with 12 questions this is position 11.
            rvQa.scrollToPosition(qaList.size() - 1);
        }
    }

    /**
     * Submits content against the current replyQid as a string, for example qid 42 becomes "42";
     * replyQid is not reset afterwards, so later submissions keep the same target until another
     * question is tapped. Any Throwable from the presenter is caught and printed.
     */
    public void sendQuestion(String content) {
        try {
            presenter.submitQA(content, "" + replyQid, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
        presenter.loadQA();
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
}
