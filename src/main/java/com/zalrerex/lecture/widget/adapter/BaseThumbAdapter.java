/*
 * ListView-style BaseAdapter that reuses row views through a ViewHolder stored in each row's tag
 * and leaves binding to the subclass's convert. getView either builds a new holder, which inflates
 * the layout and tags its root with itself, or recovers the holder from the recycled view's tag.
 * It then passes the holder, the item and the position to convert and returns the holder's root
 * view.
 */
package com.zalrerex.lecture.widget.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseThumbAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected int layoutId;
    protected Context context;

    public BaseThumbAdapter(@NonNull Context context, @NonNull List<T> items, @NonNull int layoutId) {
        this.context = context;
        // Keeps the caller's list by reference, so later changes to that list show up here.
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // Equivalent to items.size(): an empty list gives 0 and three items give 3.
        return items.size() != 0 ? items.size() : 0;
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setItems(@NonNull List<T> items) {
        setList(items);

        notifyDataSetChanged();
    }

    /**
     * Replaces the list without calling notifyDataSetChanged; callers must notify themselves or
     * use setItems instead.
     */
    public void setList(@NonNull List<T> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, layoutId, position, convertView, parent);

        convert(holder, items.get(position), position);

        return holder.getRootView();
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    public static class ViewHolder {
        private final View rootView;
        private final SparseArray<View> views;

        public ViewHolder(Context context, int layoutId, ViewGroup parent) {
            rootView = View.inflate(context, layoutId, null);
            views = new SparseArray<>();
            // The tag is what lets get recover this holder from a recycled convertView.
            rootView.setTag(this);
        }

        public static ViewHolder get(Context context, int layoutId, int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                return new ViewHolder(context, layoutId, parent);
            } else {
                // Relies on every convertView having been built here, since only those views carry
                // a ViewHolder tag.
                return (ViewHolder) convertView.getTag();
            }
        }

        public <T extends View> T getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = rootView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

        public View getRootView() {
            return rootView;
        }
    }
}
