/*
 * RecyclerView adapter for per-course statistics rows, where each CourseData supplies a title, a
 * student total, an income and a thumbnail. Rows are inflated from a fixed layout and filled in
 * onBindViewHolder. A click on a row is reported to the optional OnDataItemClickListener with the
 * index the row was bound at. setItems copies the new list into a private one and redraws all
 * rows.
 */
package com.zalrerex.lecture.widget.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.model.bean.CourseData;

import java.util.ArrayList;
import java.util.List;

public class CourseDataAdapter extends RecyclerView.Adapter<CourseDataAdapter.DataViewHolder> {
    protected List<CourseData> items = new ArrayList<>();
    protected OnDataItemClickListener listener;
    protected Context context;

    public CourseDataAdapter(@NonNull Context context, List<CourseData> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_data, parent, false);

        return new DataViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        CourseData data = items.get(position);

        holder.titleView.setText(data.title);
        // String.valueOf is needed because TextView.setText with an int treats that int as a
        // string resource id.
        holder.memberNumView.setText(String.valueOf(data.studentTotal));
        holder.incomeView.setText(String.valueOf(data.courseIncome));
        Glide.with(context)
                .load(data.image)
                .centerCrop()
                .crossFade()
                .into(holder.thumbnailView);

        // Copied into a final local so the anonymous listener can capture it. The reported index
        // is the bind-time position, and each bind installs a new listener.
        final int i = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so one set after binding still receives
                // clicks.
                if (listener != null) {
                    listener.onDataItemClick(i);
                }
            }
        });
    }

    public void setItems(List<CourseData> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnDataItemClickListener listener) {
        this.listener = listener;
    }

    static class DataViewHolder extends RecyclerView.ViewHolder {
        CourseDataAdapter adapter;
        TextView titleView;
        TextView memberNumView;
        TextView incomeView;
        ImageView thumbnailView;

        public DataViewHolder(View view, CourseDataAdapter adapter) {
            super(view);
            this.adapter = adapter;
            titleView = (TextView) view.findViewById(R.id.tv_title);
            memberNumView = (TextView) view.findViewById(R.id.tv_member_num);
            incomeView = (TextView) view.findViewById(R.id.tv_income);
            thumbnailView = (ImageView) view.findViewById(R.id.iv_thumbnail);
        }
    }

    public interface OnDataItemClickListener {
        void onDataItemClick(int index);
    }
}
