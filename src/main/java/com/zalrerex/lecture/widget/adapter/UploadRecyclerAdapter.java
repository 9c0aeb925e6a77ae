/*
 * Abstract RecyclerView adapter for rows that track upload progress. It keeps a copy of the
 * caller's items and inflates one fixed layout for every row. Subclasses supply onBindViewHolder,
 * which this abstract class leaves to them, and bindUploadInfo. Each BaseViewHolder is also an
 * upload observer. When it receives progress for its own course id, it posts a call to the
 * adapter's bindUploadInfo onto the UI thread, which redraws just that row.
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

import com.zalrerex.cloudlivepublish.model.bean.UploadInfoBean;
import com.zalrerex.cloudlivepublish.service.PlaybackServiceManager;
import com.zalrerex.cloudlivepublish.logging.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView使用的数据适配器，封装实现了数据适配器的默认实现
 */
public abstract class UploadRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected List<T> items = new ArrayList<>();
    /**
     * Every row uses this layout whatever its viewType, so the adapter supports a single row type.
     */
    protected int layoutId;
    protected LayoutInflater inflater;

    public UploadRecyclerAdapter(@NonNull Context context, @LayoutRes int layoutId, List<T> items) {
        super();
        if (items != null) {
            this.items.addAll(items);
        }

        this.layoutId = layoutId;
        this.context = context;
        // Created once here and reused for every row inflation.
        inflater = LayoutInflater.from(context);
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(layoutId, parent, false);
        return new BaseViewHolder(item,this);
    }

    /**
     * 需要子类实现，主要任务就是将上传信息绑定到对应的视图项上
     *
     * @param holder
     * @param object
     */
    public abstract void bindUploadInfo(BaseViewHolder holder, UploadInfoBean object);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so an item's id changes whenever items before it are
        // inserted or removed.
        return i;
    }

    /**
     * A null argument clears the list. Every row is redrawn afterwards.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first element equal to item, and does nothing when the item is absent. This
     * method does not call notify.
     */
    public void removeItem(T item) {
        if (items != null && items.contains(item)) {
            items.remove(item);
        }
    }

    //*************************************ViewHolder类*************************************//
    public static class BaseViewHolder extends RecyclerView.ViewHolder implements PlaybackServiceManager.UploadObserver {
        private final View itemView;
        //item实例View对象缓存
        private final SparseArray<View> views = new SparseArray<>();
        private UploadRecyclerAdapter adapter;
        private int position;

        public BaseViewHolder(View itemView, UploadRecyclerAdapter adapter) {
            super(itemView);
            this.itemView = itemView;
            this.adapter = adapter;
            // onProgress binds through this reference, and only when it is non-null.
            holder = this;
        }

        /**
         * Returns the cached view for id and searches the row on a miss. A missing id gives null,
         * and because a null entry reads as absent, the search repeats on later calls. The
         * unchecked cast means a wrong type only fails as a ClassCastException where the caller
         * uses the result.
         */
        public <T extends View> T findViewById(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

        private BaseViewHolder holder;

        /**
         * Selects which uploads this row reacts to. Until it is set, courseId is null, equals
         * returns false, and progress is ignored.
         */
        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        private String courseId;

        public void setPosition(int position) {
            this.position = position;
        }

        public View getItemView() {
            return itemView;
        }

        @Override
        public void onProgress(final UploadInfoBean info) {
            // Binding is posted to the UI thread because it changes views. The posted task sends
            // the row's own holder together with the latest info.
            if (info.courseId.equals(courseId)) {//只处理当前项课程的上传进度
                DisplayUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (holder != null) {
                            adapter.bindUploadInfo(holder, info);
                        }
                    }
                });
            }
        }
    }
}
