/*
 * RecyclerView adapter over one layout that can track selected positions; selection is switched on
 * only through setSelectable. Subclasses override bindItem to fill rows and may override
 * createItemView to build the holder; onCreateViewHolder and onBindViewHolder simply delegate to
 * these hooks. Each BaseViewHolder is its row's click listener and forwards to handleItemClick.
 * That method updates the selection when selectable, rebinds all rows and then calls the
 * OnItemClickListener.
 */
package com.zalrerex.lecture.widget.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableRecyclerAdapter<T> extends RecyclerView.Adapter<SelectableRecyclerAdapter.BaseViewHolder> {
    protected List<T> items = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    protected OnItemClickListener listener;
    /**
     * Holds positions, not items; setItems leaves it as it is.
     */
    protected List<Integer> selectedPositions = new ArrayList<>();
    protected boolean multiSelect;
    /**
     * Defaults to false, so until setSelectable(true) is called, clicks leave selectedPositions
     * untouched but still reach the listener.
     */
    protected boolean selectable;

    public SelectableRecyclerAdapter(@NonNull Context context, @LayoutRes int layoutId, List<T> items, boolean multiSelect) {
        if (items != null) {
            this.items.addAll(items);
        }
        this.layoutId = layoutId;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.multiSelect = multiSelect;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutId, parent, false);
        return new BaseViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Empty by default, so without an override each row keeps the inflated layout's content.
     */
    public void bindItem(BaseViewHolder holder, int position) {
    }

    public void setSelectable(boolean selectable) {
        // Only affects later clicks; the current selection is kept and nothing is redrawn.
        this.selectable = selectable;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public void handleItemClick(BaseViewHolder holder) {
        int i = holder.getAdapterPosition();
        // When not selectable, neither branch runs. When selectable, single select with [1] gives
        // [4] on clicking 4 and [] on clicking 4 again; multi select with [1] gives [1, 4]. remove
        // takes an Integer, so it removes by value, not by index.
        if (selectable && selectedPositions.contains(i)) {
            selectedPositions.remove(Integer.valueOf(i));
        } else if (selectable) {
            if (!multiSelect) {
                selectedPositions.clear();
            }
            selectedPositions.add(i);
        }

        // Runs even when not selectable, so every click rebinds all rows before the listener is
        // called.
        notifyDataSetChanged();

        if (listener != null) {
            listener.onItemClick(this, holder.itemView, i);
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final SparseArray<View> views;
        private final View itemView;
        private SelectableRecyclerAdapter adapter;

        public BaseViewHolder(View itemView, SelectableRecyclerAdapter adapter) {
            super(itemView);
            views = new SparseArray<>();
            this.itemView = itemView;
            this.adapter = adapter;
            this.itemView.setOnClickListener(this);
        }

        /**
         * Caches the view found for each id so a recycled holder skips repeated findViewById; the
         * cast is unchecked, so the caller's type must match the view.
         */
        public <T extends View> T getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

        public View getConvertView(){
            return itemView;
        }

        @Override
        public void onClick(View v) {
            adapter.handleItemClick(this);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SelectableRecyclerAdapter adapter, View itemView, int position);
    }
}
