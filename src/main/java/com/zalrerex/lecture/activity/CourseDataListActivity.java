/*
 * Lists course statistics records with pull-to-refresh and scroll-to-end paging.
 * CourseDataPresenterImpl does the loading and reports back through onLoaded or onError. onLoaded
 * merges each page into courseList, which the adapter then shows, and tapping a row opens
 * CourseDataStatsActivity with that record's cid. The first refresh runs in onResume, once per
 * instance, behind a progress dialog that the callbacks dismiss.
 */
package com.zalrerex.lecture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.CourseListCallbacks;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.model.bean.CourseData;
import com.zalrerex.lecture.presenter.CourseDataPresenterImpl;
import com.zalrerex.lecture.widget.adapter.CourseDataAdapter;
import com.zalrerex.lecture.widget.dialog.DialogManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程数据统计记录列表
 */

public class CourseDataListActivity extends StatusBarActivity implements CourseListCallbacks.CourseListListener, CourseDataAdapter.OnDataItemClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_right_action)
    TextView tvRight;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rcv_course)
    RecyclerView rcvCourse;
    @BindView(R.id.ll_noList)
    LinearLayout llNoList;

    private CourseListCallbacks.CourseDataLoader presenter;
    private CourseDataAdapter adapter;
    private List<CourseData> courseList;
    /**
     * Set after the first onResume, so returning to this screen keeps the current list instead of
     * reloading it.
     */
    private boolean dataLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_data_list);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        courseList = new ArrayList<>();
        presenter = new CourseDataPresenterImpl(this);

        initViews();
    }

    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.class_data_label));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcvCourse.setLayoutManager(layoutManager);
        // The adapter starts with no items; onLoaded supplies them.
        adapter = new CourseDataAdapter(this, null);
        adapter.setOnItemClickListener(this);
        rcvCourse.setAdapter(adapter);
        rcvCourse.setOnScrollListener(new RecyclerView.OnScrollListener(){
            private boolean scrolledDown = false;
            private int lastVisiblePosition = 0;

            @Override
            public void onScrollStateChanged(RecyclerView rcv, int newState) {
                super.onScrollStateChanged(rcv, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads the next page only when the list settles after a downward scroll with
                    // its final item visible. For example, with 20 items, last visible position 19
                    // gives 19 + 1 == 20.
                    if(scrolledDown && lastVisiblePosition + 1 == adapter.getItemCount()){
                        if(presenter.hasMore())
                            presenter.loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView rcv, int dx, int dy) {
                super.onScrolled(rcv, dx, dy);
                // Only the latest scroll delta counts, so a final small upward move blocks paging
                // even after a long scroll down.
                scrolledDown = dy > 0;
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // 24dp converted to pixels for this display, used as the spinner's resting offset from the
        // top.
        int mDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        swipeRefreshLayout.setProgressViewOffset(false, 0, mDistance);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!dataLoaded) {
            DialogManager.showProgress(getFragmentManager());
            presenter.refresh();
            dataLoaded = true;
        }
        // Paired with onPageEnd in onPause, so analytics covers the time the screen is in front,
        // keyed by the class's simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @OnClick(R.id.tv_back)
    void OnClick(View view){
        switch (view.getId()){
            case R.id.tv_back:
                exitActivity();
                break;
        }
    }

    @Override
    public void onLoaded(List<CourseData> myCourseList, boolean isRefresh) {
        swipeRefreshLayout.setRefreshing(false);
        DialogManager.dismissCurrent();
        // The empty view is decided before courseList is cleared. A non-empty page hides it, an
        // empty page shows it on refresh or when nothing is listed yet, and an empty load-more
        // page leaves it unchanged.
        if(myCourseList.size() > 0)
            llNoList.setVisibility(View.GONE);
        else if(isRefresh || courseList.size() == 0)
            llNoList.setVisibility(View.VISIBLE);
        // A refresh replaces the list and a load-more appends to it, and the same list instance is
        // handed to the adapter each time.
        if(isRefresh){
            courseList.clear();
        }
        courseList.addAll(myCourseList);
        adapter.setItems(courseList);
    }

    @Override
    public void onError(String msg) {
        // Stops both loading indicators, so neither stays up after a failure.
        swipeRefreshLayout.setRefreshing(false);
        DialogManager.dismissCurrent();
        ToastUtils.show(this, msg);
    }

    @Override
    public void onDataItemClick(int position) {
        // Ignores positions past the end of courseList, as well as null entries.
        if(courseList.size()>position){
            CourseData courseData = courseList.get(position);
            if(courseData != null) {
                Intent intent = new Intent(this, CourseDataStatsActivity.class);
                intent.putExtra(CourseDataStatsActivity.EXTRA_COURSE_ID, courseData.cid);
                startActivity(intent);
            }
        }
    }
}
