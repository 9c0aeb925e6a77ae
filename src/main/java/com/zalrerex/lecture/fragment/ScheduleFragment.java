/*
 * Lists scheduled courses in a paged list with pull-to-refresh, opens the create-course screen,
 * and enters a live session when a course is tapped. A CourseSchedulePresenter does the loading.
 * It calls refresh on resume, on pull-down or on a successful create result, and calls loadMore
 * when the list comes to rest on its last row. Every result comes back through onLoaded or
 * onError. scheduleItems holds all rows loaded so far, and onItemClick indexes into it. Tapping a
 * course goes through enterCourse, and LiveActivity starts only when that call reports success.
 */
package com.zalrerex.lecture.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerex.cloudlivepublish.contract.CourseContract;
import com.zalrerex.cloudlivepublish.presenter.CourseManager;
import com.zalrerex.cloudlivepublish.model.bean.CourseBean;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.activity.CreateCourseActivity;
import com.zalrerex.lecture.activity.LiveActivity;
import com.zalrerex.lecture.callback.ScheduleCallbacks;
import com.zalrerex.lecture.presenter.CourseSchedulePresenter;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.model.bean.ScheduleItem;
import com.zalrerex.lecture.widget.adapter.ScheduleAdapter;
import com.zalrerex.lecture.widget.dialog.DialogManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ScheduleFragment extends Fragment implements ScheduleCallbacks.ScheduleListener, ScheduleAdapter.ScheduleItemListener {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.btn_create)
    Button btnCreate;
    @BindView(R.id.rcv_course)
    RecyclerView rcvCourse;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_right_action)
    TextView tvRight;
    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.ll_noList)
    LinearLayout llNoList;
    @BindView(R.id.ll_course_list)
    LinearLayout llCourseList;

    private LinearLayoutManager layoutManager;
    /**
     * Index of the last visible row, updated on every scroll so onScrollStateChanged can tell
     * whether the list has reached its end.
     */
    private int lastVisiblePosition;
    /**
     * The request code that onActivityResult checks before reloading.
     */
    private static final int REQUEST_CODE_CREATE = 1;

    private ScheduleCallbacks.ScheduleLoader presenter;
    /**
     * Accumulates every loaded page and is cleared only when a result arrives with resetAll set.
     */
    private List<ScheduleItem> scheduleItems;
    private ScheduleAdapter adapter;
    /**
     * False until onResume starts a load. onPause and onDetach reset it, so each return to the
     * foreground reloads the list.
     */
    private boolean dataLoaded;
    private CourseContract.CoursePresenter courseManager;

    public ScheduleFragment() {
    }

    public static ScheduleFragment newInstance() {
        ScheduleFragment fragment = new ScheduleFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        ButterKnife.bind(this, view);
        // initData must run before initViews and initListeners, because their callbacks use
        // presenter and scheduleItems.
        initData();
        initViews();
        initListeners();
        return view;
    }

    private void initData() {
        scheduleItems = new ArrayList<>();
        presenter = new CourseSchedulePresenter(this);
        courseManager = new CourseManager();//当前的课程状态管理对象
    }

    private void initViews() {
        fakeStatusBar.setBackgroundColor(getResources().getColor(R.color.status_bar_color));
        tvTitle.setText(getString(R.string.course_schedule_title));
        tvRight.setText(getResources().getString(R.string.addNew));
        tvRight.setVisibility(View.VISIBLE);
        tvBack.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(getActivity());
        rcvCourse.setLayoutManager(layoutManager);
        // The adapter starts with no items; onLoaded hands it scheduleItems once data arrives.
        adapter = new ScheduleAdapter(getActivity(), null);
        adapter.setOnItemClickListener(this);
        rcvCourse.setAdapter(adapter);

        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner starts at 0 and ends 24dp down, converted to pixels for this screen; at a
        // density of 2.0 that is 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));//调节下拉刷新开始位置
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新时重新加载课程
                presenter.refresh();
            }

        });

        //滑动到最底部自动加载下一页
        rcvCourse.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //停止滑动且已到最后一项时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && presenter.hasMore()) {
                    presenter.loadMore();
                }
            }

            //滑动时记录最后一个可见ItemView的位置
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            // The progress dialog is dismissed in onLoaded or onError.
            DialogManager.showProgress(getFragmentManager());
            presenter.refresh();
            dataLoaded = true;
        }
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        dataLoaded = false;
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dataLoaded = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for REQUEST_CODE_CREATE reloads the list; any other result,
        // including a cancel, leaves it unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CREATE) {
            DialogManager.showProgress(getFragmentManager());
            presenter.refresh();
        }
    }

    @OnClick({R.id.btn_create, R.id.tv_right_action})
    void onClick(View view) {
        switch (view.getId()) {
            // The empty-state button and the title-bar action both open the same screen.
            case R.id.btn_create:
            case R.id.tv_right_action:
                startCreateCourse();
                break;
        }
    }

    private void startCreateCourse() {
        Intent intent = new Intent(getActivity(), CreateCourseActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLoaded(List<ScheduleItem> list, boolean resetAll) {
        // resetAll marks a refresh, so the previous rows are dropped and this page becomes the
        // first. Otherwise the page is appended: 20 rows plus a 10-row page gives 30.
        if (resetAll) {
            scheduleItems.clear();
        }
        scheduleItems.addAll(list);
        // UI calls are skipped once the fragment has lost its activity, but the rows above are
        // still stored.
        if (getActivity() != null) {
            swipeRefreshLayout.setRefreshing(false);
            DialogManager.dismissCurrent();
            adapter.setItems(scheduleItems);
            // An empty result hides the list and shows the no-course panel instead.
            if (scheduleItems.size() > 0) {
                llNoList.setVisibility(View.GONE);
                llCourseList.setVisibility(View.VISIBLE);
            } else {
                llNoList.setVisibility(View.VISIBLE);
                llCourseList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(String msg) {
        if (getActivity() != null) {
            swipeRefreshLayout.setRefreshing(false);
            DialogManager.dismissCurrent();
            ToastUtils.show(getActivity(), msg);
        }
    }

    /**
     * 课程点击回调
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        // position is used as an index into scheduleItems, the list handed to the adapter; a
        // position outside its range throws.
        final ScheduleItem item = scheduleItems.get(position);
        if (item != null) {
            // The item converts itself into the CourseBean that enterCourse takes.
            CourseBean course = item.createLiveCourseBase();
            DialogManager.showProgress(getFragmentManager());
            // The dialog shown above stays up until startLive or onEnterError dismisses it.
            courseManager.enterCourse(course, new CourseContract.CourseCallback() {
                @Override
                public void onEntered(CourseBean course) {
                    startLive(item);
                }

                @Override
                public void onEnterError(int errorCode, String message) {
                    // On failure, the message from enterCourse is shown and no live screen opens.
                    DialogManager.dismissCurrent();
                    ToastUtils.show(getActivity(), message);
                }
            });
        }
    }

    private void startLive(ScheduleItem item) {
        DialogManager.dismissCurrent();
        Intent intent = new Intent(getActivity(), LiveActivity.class);
        // The lesson id is passed under this key exactly as spelled, so the reading side must use
        // the same string.
        intent.putExtra("exter_intent_lession_id", item.id);
        startActivity(intent);
    }
}
