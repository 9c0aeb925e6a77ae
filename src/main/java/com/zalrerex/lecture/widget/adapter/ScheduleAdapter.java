/*
 * Shows scheduled lessons in a RecyclerView, one row per ScheduleItem. The rows come from the
 * adapter's own copy of the caller's list. onCreateViewHolder and onBindViewHolder hand off to
 * inflateViewHolder and bindViewHolder. bindViewHolder fills the title, date, start label and
 * thumbnail, picks the label colour from the label's text, and enables the enter button only
 * inside a time window around the lesson. A tap on the enter button passes the row position to the
 * listener set with setOnItemClickListener. setItems replaces the whole list and redraws every
 * row.
 */
package com.zalrerex.lecture.widget.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.model.bean.ScheduleItem;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter {
    /**
     * The constructor and setItems copy into this list, so later changes to the caller's list are
     * not shown until setItems is called again.
     */
    protected List<ScheduleItem> items = new ArrayList<>();
    protected Context context;
    private ScheduleItemListener listener;

    public ScheduleAdapter(@NonNull Context context, List<ScheduleItem> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public ScheduleViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final View item = LayoutInflater.from(context).inflate(R.layout.item_schedule, parent, false);
        return new ScheduleViewHolder(item, ScheduleAdapter.this);
    }

    /**
     * Fills one recycled row from the item at position. Every view's text, colour, enabled state
     * and click listener is set here on each bind, so nothing left over from an earlier item shows
     * through.
     */
    public void bindViewHolder(ScheduleViewHolder holder, final int position) {
        final ScheduleItem item = items.get(position);
        holder.titleView.setText(item.title);
        holder.dateView.setText(item.date);
        holder.startTimeView.setText(item.start);
        //获取去掉毫秒的时间
        long startTime = item.startTime;
        long endTime = item.endTime;//结束时间
        // Dividing by 1000 turns milliseconds into seconds, the unit that the window test below
        // compares against startTime and endTime.
        long current = System.currentTimeMillis() / 1000;//当前时间

        // The first escaped marker is tested before the second. A label that contains both gets
        // the start3 colour, and a null or empty label falls through to the default colour.
        if (!TextUtils.isEmpty(item.start) && item.start.contains("\u6b63\u5728\u76f4\u64ad")) {
            holder.startTimeView.setTextColor(context.getResources().getColor(R.color.schedule_item_start3));
        } else if (!TextUtils.isEmpty(item.start) && item.start.contains("\u5373\u5c06\u5f00\u8bfe")) {
            holder.startTimeView.setTextColor(context.getResources().getColor(R.color.schedule_item_start2));
        } else {
            holder.startTimeView.setTextColor(context.getResources().getColor(R.color.schedule_item_start));
        }

        // Example with current = 1000: a start of 2800 passes, because 2800 <= 1000 + 1800, and
        // the row is enabled if endTime > 1000. A start of 2801 disables it, and so does an
        // endTime equal to 1000.
        if (startTime <= current + 30 * 60 && endTime > current) {//距开课不足30分钟或正在上课
            holder.enterView.setEnabled(true);
            holder.enterView.setTextColor(context.getResources().getColor(R.color.schedule_item_enter_text));
        } else {
            holder.enterView.setEnabled(false);
            holder.enterView.setTextColor(context.getResources().getColor(R.color.schedule_enter_disable_border));
        }

        // Glide loads the image into the thumbnail in the background, centre-cropped and faded in.
        Glide.with(context)
                .load(item.image)
                .centerCrop()
                .crossFade()
                .into(holder.thumbnailView);

        // The listener is replaced on every bind, so a recycled row never keeps an old item's
        // handler. It reads the adapter's listener when the tap happens, so a listener registered
        // after binding still receives taps.
        holder.enterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ScheduleAdapter.this.listener != null) {
                    ScheduleAdapter.this.listener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Passing null leaves the list empty. notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(List<ScheduleItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because inflateViewHolder is the only source of holders and there is one
        // view type.
        bindViewHolder((ScheduleViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setOnItemClickListener(ScheduleItemListener listener) {
        this.listener = listener;
    }

    public interface ScheduleItemListener {
        void onItemClick(int position);
    }

    /**
     * Looks up the row's five views once when the row is inflated, so binding does not search the
     * view tree again.
     */
    static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, dateView, startTimeView, enterView;
        ImageView thumbnailView;
        ScheduleAdapter adapter;

        public ScheduleViewHolder(View itemView, ScheduleAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            startTimeView = (TextView) itemView.findViewById(R.id.tv_start_time);
            enterView = (TextView) itemView.findViewById(R.id.tv_enter_course);
            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
        }
    }
}
