/*
 * Lays adapter views side by side in one horizontal LinearLayout inside a scroll view, and reports
 * taps as item selections. Setting an adapter registers an observer, so each data change rebuilds
 * the row through fillItems. fillItems reuses existing children where the adapter returns them.
 */
package com.zalrerex.lecture.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滚动的缩略图列表，点击条目即选中
 */
public class HorizontalScrollListView extends HorizontalScrollView {
    private final LinearLayout container;
    private BaseAdapter adapter;
    private AdapterView.OnItemSelectedListener listener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }
    };

    public HorizontalScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Detaches the previous adapter's observer so that adapter stops rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fillItems();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void scrollToX(int x) {
        smoothScrollTo(x, 0);
    }

    private void fillItems() {
        for (int i = 0; i < adapter.getCount(); i++) {
            // The child already at this index is offered as the convertView. If the adapter
            // returns a different view, the new view replaces the old one at the same index.
            View old = i < container.getChildCount() ? container.getChildAt(i) : null;
            View item = adapter.getView(i, old, container);
            if (item != old) {
                if (old != null) {
                    container.removeViewAt(i);
                }
                container.addView(item, i);
            }
            final int position = i;
            // The click listener is reattached on each rebuild so its position matches the current
            // index. The AdapterView argument is passed as null.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(null, v, position, adapter.getItemId(position));
                    }
                }
            });
        }
        // Drops surplus trailing children: 5 children with a count of 3 removes the last 2.
        while (container.getChildCount() > adapter.getCount()) {
            container.removeViewAt(container.getChildCount() - 1);
        }
    }
}
