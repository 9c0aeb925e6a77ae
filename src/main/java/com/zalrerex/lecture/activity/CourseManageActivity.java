/*
 * Lists the user's courses with swipe-to-refresh and paging, and lets the user create, open,
 * delete, or put on and pull off a course. Loading, deleting and status changes go through
 * CourseManagePresenter, which answers through the CourseInfoListener callbacks. CourseAdapter
 * reports item taps, delete swipes and status toggles through OnCourseItemListener. The progress
 * dialog shown before each request is dismissed by the matching result callback, either directly
 * or through the refresh that a successful change starts. courseList is the one list shared with
 * the adapter, so it is changed in place rather than replaced.
 */
package com.zalrerex.lecture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.swipe.util.Attributes;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.CourseInfoCallbacks;
import com.zalrerex.lecture.presenter.CourseManagePresenter;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.model.bean.CourseInfo;
import com.zalrerex.lecture.widget.adapter.CourseAdapter;
import com.zalrerex.lecture.widget.dialog.ConfirmDialogFragment;
import com.zalrerex.lecture.widget.dialog.DialogManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CourseManageActivity extends StatusBarActivity implements CourseInfoCallbacks.CourseInfoListener, CourseAdapter.OnCourseItemListener {
    /**
     * Only checked in onActivityResult, where a result with this code and RESULT_OK starts a
     * refresh.
     */
    private static final int REQUEST_CODE_CREATE_COURSE = 0x01;

    @BindView(R.id.ll_noList)
    LinearLayout llNoList;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rcv_course)
    RecyclerView rcvCourse;
    @BindView(R.id.btn_create)
    Button btnCreate;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_right_action)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private CourseManagePresenter presenter;

    /**
     * The same instance is passed to CourseAdapter in setupViews, and onLoaded clears and fills it
     * in place.
     */
    private List<CourseInfo> courseList;
    private CourseAdapter courseAdapter;
    // Reset in onPause, so the list is loaded again on every resume
    private boolean shouldReload = false;

    /**
     * Updated on every scroll so onScrollStateChanged can tell whether the last item is on screen
     * when scrolling stops.
     */
    private int lastVisiblePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_management);
        ButterKnife.bind(this);

        init();
    }

    /**
     * setupViews runs before presenter is created. Its listeners only call the presenter later, on
     * refresh or scroll.
     */
    private void init() {
        setupViews();
        presenter = new CourseManagePresenter(this);
    }

    /**
     * 初始化view
     */
    private void setupViews() {
        tvTitle.setText(getString(R.string.course_management_title));
        tvRight.setText(getResources().getString(R.string.addNew));
        tvRight.setVisibility(View.VISIBLE);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcvCourse.setLayoutManager(layoutManager);
        courseList = new ArrayList<>();
        courseAdapter = new CourseAdapter(this, courseList);
        courseAdapter.setOnCourseItemListener(this);

        // Single mode keeps at most one item's swipe menu open at a time.
        courseAdapter.setMode(Attributes.Mode.Single);//设置为只能展开一条侧滑条目
        rcvCourse.setAdapter(courseAdapter);
        rcvCourse.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging fires only when scrolling settles with the last item visible. For
                // example, with 10 items a last visible position of 9 gives 9 + 1 == 10. hasMore
                // stops requests once the presenter has no further pages.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == courseAdapter.getItemCount()) {
                    if(presenter.hasMore()) {
                        presenter.loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dx>0表示向右滑，dx<0表示向左
                //dy>0表示向下滑，dy<0表示向上滑
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Sets the refresh spinner's resting position to 24 dp, converted to pixels for the
        // current screen density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
    }


    @OnClick({R.id.tv_back, R.id.tv_right_action, R.id.btn_create})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create:
            case R.id.tv_right_action:
                openCreateCourse();
                break;
            case R.id.tv_back:
                exitActivity();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!shouldReload) {
            // The dialog opened here is closed by onLoaded or onError when the refresh answers.
            DialogManager.showProgress(getFragmentManager());
            presenter.refresh();
            shouldReload = true;
        }
        
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        shouldReload = false;
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the list, with a progress dialog, when a screen started with this request code
        // reports success.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CREATE_COURSE) {
            DialogManager.showProgress(getFragmentManager());
            presenter.refresh();
        }
    }

    /**
     * A new course appears through the reload in onResume when this screen is resumed.
     */
    private void openCreateCourse() {
        Intent intent = new Intent(this, CreateCourseActivity.class);
        startActivity(intent);
    }

    /**
     * CourseInfoListener 课程列表回调
     *
     * @param courses 课程数据
     */
    @Override
    public void onLoaded(List<CourseInfo> courses, boolean refresh) {
        // Stops both the pull-to-refresh spinner and any progress dialog, whichever one started
        // the load.
        swipeRefreshLayout.setRefreshing(false);
        DialogManager.dismissCurrent();
        // A refresh replaces the contents, while a load-more result is appended after the existing
        // items.
        if(refresh) {
            courseList.clear();
        }
        courseList.addAll(courses);
        courseAdapter.setItems(courseList);
        // The empty placeholder shows only when the list holds no courses after the merge, for
        // example when a refresh returns nothing.
        if (courseList.size() > 0) {
            llNoList.setVisibility(View.GONE);
        } else {
            llNoList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * CourseInfoListener 错误回调
     *
     * @param message 消息
     */
    @Override
    public void onError(String message) {
        swipeRefreshLayout.setRefreshing(false);
        DialogManager.dismissCurrent();

        ToastUtils.show(this, message);
    }

    @Override
    public void onStatusUpdated(String message) {
        // Reloads the list rather than editing the item in place. The progress dialog from
        // updateCourseStatus is dismissed when that reload reaches onLoaded or onError.
        presenter.refresh();
        ToastUtils.show(this, message);
    }

    @Override
    public void onDeleteError(String message) {
        // There is no refresh on failure, so the list keeps showing the course.
        DialogManager.dismissCurrent();

        ToastUtils.show(this, message);
    }

    @Override
    public void onDeleted(String message) {
        // As in onStatusUpdated, the refresh's callback is what closes the progress dialog opened
        // by deleteCourse.
        ToastUtils.show(this, message);
        presenter.refresh();
    }

    @Override
    public void onSubmitError(String message) {
        DialogManager.dismissCurrent();
        ToastUtils.show(this, message);
    }

    /**
     * 删除课程
     *
     * @param courseId 课程ID
     */
    private void deleteCourse(int courseId) {
        // Shown before the request and closed by onDeleteError, or by the refresh that follows
        // onDeleted.
        DialogManager.showProgress(getFragmentManager());
        presenter.deleteCourse(courseId);
    }

    /**
     * 更新课程状态
     *
     * @param courseId 课程ID
     * @param status   要改变成什么状态 上线/下线
     */
    private void updateCourseStatus(int courseId, int status) {
        // Closed by an error callback, or by the refresh that onStatusUpdated starts.
        DialogManager.showProgress(getFragmentManager());
        presenter.updateCourseStatus(courseId, status);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes courseList directly, which relies on the adapter showing the same list
        // in the same order.
        CourseInfo courseInfo = courseList.get(position);
        Intent intent = new Intent(this, CourseDetailActivity.class);
        intent.putExtra(CourseDetailActivity.EXTRA_COURSE_ID, courseInfo.cid);
        startActivity(intent);
    }

    @Override
    public void onDelete(View view, int position) {
        final CourseInfo course = courseList.get(position);
        if (course != null) {
            DialogManager.showConfirm(getFragmentManager(), getResources().getString(R.string.delete_course_confirm), new ConfirmDialogFragment.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // cid is parsed only when the user confirms; a non-numeric cid makes
                    // Integer.parseInt throw NumberFormatException.
                    deleteCourse(Integer.parseInt(course.cid));
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    public void onStatusChange(View view, int position, final int status) {
        final CourseInfo course = courseList.get(position);
        if (course != null) {
            // A status of 1 selects the put-on prompt and any other value selects the pull-off
            // prompt. The status itself is passed on unchanged.
            String message = status == 1 ? getResources().getString(R.string.put_on_confirm) : getResources().getString(R.string.pull_off_confirm);
            DialogManager.showConfirm(getFragmentManager(), message, new ConfirmDialogFragment.ConfirmListener() {
                @Override
                public void onConfirm() {
                    updateCourseStatus(Integer.parseInt(course.cid), status);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

}
