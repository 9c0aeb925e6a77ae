/*
 * Shows the user's income records in a swipe-to-refresh list that loads more pages as the user
 * scrolls, with a total figure in the header. The activity binds its views, builds an adapter with
 * no data, then creates the presenter. On the first onResume it shows a progress dialog and asks
 * the presenter to refresh. The presenter answers through showTotalIncome, onLoaded and onError,
 * which stop the loading indicators and then replace, extend or keep the rows. The scroll
 * callbacks share lastVisiblePosition with the idle-state check that triggers loadMore.
 */
package com.zalrerex.lecture.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.IncomeCallbacks;
import com.zalrerex.lecture.constant.DisplayType;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.model.bean.IncomeItem;
import com.zalrerex.lecture.presenter.IncomePresenter;
import com.zalrerex.lecture.widget.adapter.BaseRecyclerAdapter;
import com.zalrerex.lecture.widget.dialog.DialogManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益
 */
public class IncomeDetailActivity extends StatusBarActivity implements IncomeCallbacks.IncomeListener {
    @BindView(R.id.rcv_income)
    RecyclerView rcvIncome;
    @BindView(R.id.fresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_total_income)
    TextView tvTotalIncome;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_back)
    TextView tvBack;

    /**
     * Backing list reused for every load. adapter.setItems receives this same list each time, so
     * the adapter always sees the rows collected so far.
     */
    private List<IncomeItem> incomeItems;
    IncomeAdapter adapter;
    private IncomePresenter presenter;
    /**
     * Stops a resume after returning from another screen, such as the withdrawals screen, from
     * reloading and showing the progress dialog again.
     */
    private boolean hasLoaded = false;
    /**
     * Written by onScrolled and read by onScrollStateChanged. It holds the adapter position of the
     * last item visible after the most recent scroll.
     */
    private int lastVisiblePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        incomeItems = new ArrayList<>();
        initViews();
        // The scroll and refresh listeners read this field when they fire, so it is assigned here,
        // before onResume can start the first refresh.
        presenter = new IncomePresenter(this);
    }

    private void initViews() {
        tvTitle.setText(getResources().getText(R.string.income_activity_title));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcvIncome.setLayoutManager(layoutManager);
        // The adapter starts with null data. Rows arrive later through setItems in onLoaded.
        adapter = new IncomeAdapter(this, null);
        rcvIncome.setAdapter(adapter);
        // The anonymous listener keeps the scroll direction as its own state, carried from
        // onScrolled to onScrollStateChanged.
        rcvIncome.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动到底部时加载更多
                    if (scrolledDown && lastVisiblePosition + 1 == adapter.getItemCount()) {
                        if (presenter.hasMore()) {
                            presenter.loadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the sign of the latest delta is kept, so a final small upward move clears
                // the downward flag and no page is loaded.
                scrolledDown = dy > 0;
                //可见最后一个位置判断
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Pull-to-refresh works only while the first row is visible, so dragging down in
                // the middle of the list scrolls it instead of refreshing.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstVisibleItemPosition() == 0);
            }
        });
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Sets the refresh spinner's travel from 0 to 24dp below the top, converted to pixels for
        // the current screen density.
        swipeRefreshLayout.setProgressViewOffset(false,
                0, (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                                getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture asks for the first page again. The result comes back through
                // onLoaded or onError, and both stop the spinner.
                presenter.refresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hasLoaded is set when the request is sent, not when it succeeds. After an onError, a
        // later resume does not retry; the user has to pull down to request again.
        if (!hasLoaded) {
            //展示loading类型对话框
            DialogManager.showProgress(getFragmentManager());
            presenter.refresh();
            hasLoaded = true;
        }
        //友盟统计
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Both ids reach this method through the click listeners set up by the view binding.
     */
    @OnClick({R.id.layout_withdrawals, R.id.tv_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_withdrawals://提现
                openWithdrawals();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void openWithdrawals() {
        Intent intent = new Intent(this, WithdrawalsActivity.class);
        startActivity(intent);
    }

    @Override
    public void showTotalIncome(String income) {
        // Prefixes a ¥ sign. The amount is shown exactly as the presenter supplies it.
        tvTotalIncome.setText("¥" + income);
    }

    @Override
    public void onLoaded(List<IncomeItem> data, boolean isReset) {
        // Clears both loading indicators whichever one started the request: the pull gesture, the
        // first resume or load-more.
        swipeRefreshLayout.setRefreshing(false);
        DialogManager.dismissCurrent();

        // isReset true replaces the rows; false appends a page. For example, 20 existing rows plus
        // a page of 20 gives 40.
        if (isReset) incomeItems.clear();
        incomeItems.addAll(data);
        adapter.setItems(incomeItems);
    }

    @Override
    public void onError(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        DialogManager.dismissCurrent();
        // The rows already loaded are left in place; only the message is shown.
        ToastUtils.show(this, msg);
    }

    /**
     * 收益适配器
     */
    static class IncomeAdapter extends BaseRecyclerAdapter<IncomeItem> {
        /**
         * Every row uses the income_item layout. Data may be null until setItems supplies the
         * list.
         */
        public IncomeAdapter(@NonNull Context context, List<IncomeItem> data) {
            super(context, R.layout.income_item, data, false);
        }

        @Override
        public void convert(ViewHolder viewHolder, int position) {
            TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_title);
            TextView tvIncome = (TextView) viewHolder.getView(R.id.tv_income);
            TextView tvTime = (TextView) viewHolder.getView(R.id.tv_time);
            TextView tvName = (TextView) viewHolder.getView(R.id.tv_name);
            TextView tvSign = (TextView) viewHolder.getView(R.id.tv_sign);
            IncomeItem item = items.get(position);
            tvTitle.setText(item.title);
            //根据不同的type做设置
            tvIncome.setText("+" + item.price);
            tvTime.setText(item.time);
            tvName.setText(item.student);
            Resources resources = context.getResources();
            // The cast requires the tv_sign background to be a LevelListDrawable; any other
            // drawable type throws ClassCastException. When there is no background, the level is
            // simply not set.
            LevelListDrawable drawable = (LevelListDrawable) tvSign.getBackground();
            if (item.type == DisplayType.WITHDRAWAL) {//提现
                tvSign.setText(resources.getString(R.string.withdrawals_income_sign));
                tvSign.setTextColor(resources.getColor(R.color.withdrawals_sign_border));
                tvIncome.setText("-" + item.price);
                // Level 1 selects the withdrawal look; the other two branches use level 0.
                if (drawable != null) drawable.setLevel(1);
            } else if (item.type == DisplayType.COURSE_SALE) {//销售
                tvSign.setText(resources.getString(R.string.sale_income_sign));
                tvSign.setTextColor(resources.getColor(R.color.sale_sign_border));
                if (drawable != null) drawable.setLevel(0);
            } else {//打赏
                tvSign.setText(resources.getString(R.string.reward_income_sign));
                tvSign.setTextColor(resources.getColor(R.color.sale_sign_border));
                if (drawable != null) drawable.setLevel(0);
            }
        }
    }
}
