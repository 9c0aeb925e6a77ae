/*
 * Lists students page by page, with pull-to-refresh and loading more at the end of the list.
 * StudentListPresenter does the loading and answers through onLoaded, whose first flag tells a
 * fresh first page from an appended one, or through onError. The activity keeps the collected
 * list, hands it to StudentAdapter, shows the total and an empty view, and opens
 * StudentPayActivity for a tapped student.
 */
package com.zalrerex.lecture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.StudentCallbacks;
import com.zalrerex.lecture.model.bean.StudentInfo;
import com.zalrerex.lecture.presenter.StudentListPresenter;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.widget.adapter.StudentAdapter;
import com.zalrerex.lecture.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 学员管理：学员总数与分页的学员列表，点击学员查看其付费记录
 */
public class StudentManageActivity extends StatusBarActivity implements StudentCallbacks.StudentListener,
        StudentAdapter.StudentItemListener {
    /**
     * The one list of shown students, kept here and handed to the adapter after each load; click
     * positions index into it.
     */
    private final List<StudentInfo> students = new ArrayList<>();
    private StudentCallbacks.StudentLoader presenter;
    private StudentAdapter adapter;
    private TextView tvTotal;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View llNoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_manage);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.student_manage_title);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
        tvTotal = (TextView) findViewById(R.id.tv_student_total);
        llNoList = findViewById(R.id.ll_noList);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        RecyclerView rcvStudent = (RecyclerView) findViewById(R.id.rcv_student);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcvStudent.setLayoutManager(layoutManager);
        // Starts with no items; the list arrives with the first onLoaded.
        adapter = new StudentAdapter(this, null);
        adapter.setOnStudentClickListener(this);
        rcvStudent.setAdapter(adapter);
        rcvStudent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only once scrolling stops with the last item visible and the
                // presenter reports more. Example: with 20 items, a last visible position of 19
                // gives 19 + 1 == 20, so the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount() && presenter.hasMore()) {
                    presenter.loadMore();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        // Created before the first refresh; the listeners above read the presenter field only when
        // they are called.
        presenter = new StudentListPresenter(this);
        // This progress dialog is closed by onLoaded or onError.
        DialogManager.showProgress(getFragmentManager());
        presenter.refresh();
    }

    @Override
    public void onLoaded(int total, List<StudentInfo> list, boolean first) {
        DialogManager.dismissCurrent();
        swipeRefreshLayout.setRefreshing(false);
        // A first page replaces the list, while later pages are appended.
        if (first) {
            students.clear();
        }
        students.addAll(list);
        adapter.setItems(students);
        // The total shown is the one the presenter reports, not the size of the loaded list.
        tvTotal.setText(getString(R.string.student_total, total));
        llNoList.setVisibility(students.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String msg) {
        DialogManager.dismissCurrent();
        swipeRefreshLayout.setRefreshing(false);
        // An error keeps the students already loaded and shows the empty view only if none are
        // loaded.
        llNoList.setVisibility(students.isEmpty() ? View.VISIBLE : View.GONE);
        ToastUtils.show(this, msg);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, StudentPayActivity.class);
        // Passes the StudentInfo itself as an extra, so it must be Serializable or Parcelable.
        intent.putExtra(StudentPayActivity.EXTRA_STUDENT, students.get(position));
        startActivity(intent);
    }
}
