/*
 * Shows one student's payment records as a paged list. The student from the intent sets the title
 * and is handed to a presenter, which reports each page through onLoaded. A first page replaces
 * the accumulated list, later pages are appended, and the whole list is given to the adapter each
 * time. When scrolling comes to rest at the last row, the next page is requested as long as the
 * presenter reports more.
 */
package com.zalrerex.lecture.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrerex.lecture.R;
import com.zalrerex.lecture.callback.PayCallbacks;
import com.zalrerex.lecture.model.bean.PayData;
import com.zalrerex.lecture.model.bean.StudentInfo;
import com.zalrerex.lecture.presenter.StudentPayPresenter;
import com.zalrerex.lecture.utils.ToastUtils;
import com.zalrerex.lecture.widget.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一位学员的付费记录
 */
public class StudentPayActivity extends StatusBarActivity implements PayCallbacks.PayListener {
    public static final String EXTRA_STUDENT = "extra_student";
    /**
     * Holds every page received since the last first page; this is the list shown by the adapter.
     */
    private final List<PayData> payments = new ArrayList<>();
    private PayCallbacks.PayLoader presenter;
    private PayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_pay);
        // If the extra is missing, student is null, the title shows empty text, and that null is
        // still passed to the presenter below.
        StudentInfo student = getIntent().getParcelableExtra(EXTRA_STUDENT);
        ((TextView) findViewById(R.id.tv_title)).setText(student == null ? "" : student.nickname);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
        RecyclerView rcvPay = (RecyclerView) findViewById(R.id.rcv_pay);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcvPay.setLayoutManager(layoutManager);
        adapter = new PayAdapter(this);
        rcvPay.setAdapter(adapter);
        rcvPay.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A page is requested only when all three hold: scrolling has stopped, the last
                // row is visible, and more pages remain. For example, with 20 rows the last
                // visible position must be 19, since 19 + 1 == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount() && presenter.hasMore()) {
                    presenter.loadMore();
                }
            }
        });
        // Assigned before any scroll event can arrive, because the scroll listener above reads it
        // only when the scroll state changes.
        presenter = new StudentPayPresenter(this, student);
        presenter.refresh();
    }

    @Override
    public void onLoaded(List<PayData> list, boolean first) {
        // A first page comes from refresh, so the old rows are dropped and a reload does not show
        // them twice.
        if (first) {
            payments.clear();
        }
        payments.addAll(list);
        // Passes the full accumulated list, not only the new page, so the adapter always holds
        // every row loaded so far.
        adapter.setItems(payments);
    }

    @Override
    public void onError(String msg) {
        ToastUtils.show(this, msg);
    }

    /**
     * Fills each row with the title and the product type, and shows the price as the yuan sign
     * followed by the value's string form.
     */
    static class PayAdapter extends BaseRecyclerAdapter<PayData> {
        PayAdapter(@NonNull Context context) {
            super(context, R.layout.item_pay, null, false);
        }

        @Override
        public void convert(ViewHolder holder, int position) {
            PayData pay = items.get(position);
            ((TextView) holder.getView(R.id.tv_title)).setText(pay.title);
            ((TextView) holder.getView(R.id.tv_type)).setText(pay.productType);
            ((TextView) holder.getView(R.id.tv_price)).setText("¥" + pay.price);
        }
    }
}
