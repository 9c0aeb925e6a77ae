/*
 * Swipeable RecyclerView adapter for the course list, built on RecyclerSwipeAdapter, whose item
 * manager tracks which row's swipe layout is open. Each bind fills a row from a CourseInfo and
 * sets its sale and type badges. It also installs a ripple-completion callback that turns taps on
 * the put-on, pull-off and delete actions into OnCourseItemListener calls. Taps on the swipe
 * layout's surface view are reported from the holder as item clicks. Data is copied into a private
 * list and replaced through setItems.
 */
package com.zalrerex.lecture.widget.adapter;

import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.zalrerex.lecture.R;
import com.zalrerex.lecture.model.bean.CourseInfo;
import com.zalrerex.lecture.widget.RippleLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends RecyclerSwipeAdapter<CourseAdapter.CourseViewHolder> {
    protected List<CourseInfo> items = new ArrayList<>();
    protected OnCourseItemListener listener;
    protected Context context;

    public CourseAdapter(@NonNull Context context, List<CourseInfo> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        this.context = context;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course, parent, false);
        return new CourseViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final CourseViewHolder holder, final int position) {
        CourseInfo course = items.get(position);

        // Glide loads the image asynchronously into the recycled ImageView, cropped to fill it,
        // with a cross-fade.
        Glide.with(context).load(course.image).centerCrop().crossFade().into(holder.thumbnailView);

        holder.titleView.setText(course.title);
        holder.timeView.setText(course.time);
        holder.priceView.setText(course.price);
        // onsale 1 marks a course on sale: the badge shows the on-sale text and colour, and only
        // the pull-off action is visible. Any other value shows the pulled-off badge and only the
        // put-on action.
        if (course.onsale == 1) {
            holder.putSignView.setText(context.getString(R.string.put_on_sign));
            holder.putSignView.setBackgroundColor(context.getResources().getColor(R.color.course_put_on_sign));
            holder.putOnView.setVisibility(View.GONE);
            holder.pullOffView.setVisibility(View.VISIBLE);
        } else {
            holder.putSignView.setText(context.getString(R.string.pull_off_sign));
            holder.putSignView.setBackgroundColor(context.getResources().getColor(R.color.course_pull_off_sign));
            holder.putOnView.setVisibility(View.VISIBLE);
            holder.pullOffView.setVisibility(View.GONE);
        }

        // The cast assumes the badge background is a level-list; level 1 selects the live look and
        // level 0 the playback look.
        LevelListDrawable background = (LevelListDrawable) holder.typeView.getBackground();
        // status 1 means live; any other value is shown as playback.
        if (course.status == 1) {
            holder.typeView.setText(context.getString(R.string.live));
            holder.typeView.setTextColor(context.getResources().getColor(R.color.withdrawals_sign_border));
            if (background != null) {
                background.setLevel(1);
            }
        } else {
            holder.typeView.setText(context.getString(R.string.playback));
            holder.typeView.setTextColor(context.getResources().getColor(R.color.sale_sign_border));
            if (background != null) {
                background.setLevel(0);
            }
        }

        // The callback is replaced on every bind, so it refers to this holder and to the position
        // it was bound at.
        holder.rippleLayout.setOnRippleCompleteListener(new RippleLayout.OnRippleCompleteListener() {
            @Override
            public void onComplete(int id) {
                if (listener != null) {
                    // Before an action reaches the listener, this row is dropped from the shown
                    // layouts and every open swipe item is closed, so no row stays swiped open
                    // after the action.
                    if (id == R.id.tv_pull_off ||
                            id == R.id.tv_put_on ||
                            id == R.id.tv_delete) {
                        mItemManger.removeShownLayouts(holder.swipeLayout);
                        mItemManger.closeAllItems();
                    }

                    switch (id) {
                    // Status codes passed on are 1 for put on and 2 for pull off; any other id is
                    // ignored.
                    case R.id.tv_put_on:
                        listener.onStatusChange(holder.itemView, position, 1);
                        break;
                    case R.id.tv_pull_off:
                        listener.onStatusChange(holder.itemView, position, 2);
                        break;
                    case R.id.tv_delete:
                        listener.onDelete(holder.itemView, position);
                        break;
                    }
                }
            }
        });
        // Registers this row with the item manager under its position, which lets the manager
        // restore that position's open or closed state on the recycled view.
        mItemManger.bindView(holder.itemView, position);
    }

    public void setItems(List<CourseInfo> items) {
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

    public void setOnCourseItemListener(OnCourseItemListener listener) {
        this.listener = listener;
    }

    static class CourseViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView titleView;
        TextView putSignView;
        TextView typeView;
        TextView timeView;
        TextView priceView;
        ImageView thumbnailView;
        TextView putOnView;
        TextView pullOffView;
        TextView deleteView;
        View itemView;
        CourseAdapter adapter;
        RippleLayout rippleLayout;

        public CourseViewHolder(final View view, final CourseAdapter adapter) {
            super(view);
            this.adapter = adapter;
            itemView = view;
            titleView = (TextView) view.findViewById(R.id.tv_title);
            putSignView = (TextView) view.findViewById(R.id.tv_put_sign);
            typeView = (TextView) view.findViewById(R.id.tv_course_type);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            deleteView = (TextView) view.findViewById(R.id.tv_delete);
            putOnView = (TextView) view.findViewById(R.id.tv_put_on);
            pullOffView = (TextView) view.findViewById(R.id.tv_pull_off);
            thumbnailView = (ImageView) view.findViewById(R.id.iv_thumbnail);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            rippleLayout = (RippleLayout) view.findViewById(R.id.ripple_layout);
            // Surface clicks read getAdapterPosition at click time, whereas the ripple callback
            // uses the position captured at bind.
            swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.listener != null) {
                        adapter.listener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnCourseItemListener {
        void onItemClick(View view, int position);

        void onStatusChange(View view, int position, int status);

        void onDelete(View view, int position);
    }
}
