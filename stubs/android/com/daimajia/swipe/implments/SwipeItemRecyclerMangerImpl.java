/*
 * Stand-in for daimajia AndroidSwipeLayout's item manager: remembers the open rows of a
 * list, so that in Single mode opening one row closes the others.
 */
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Set;

public class SwipeItemRecyclerMangerImpl {
    private final Set<SwipeLayout> shown = new HashSet<>();
    private final RecyclerSwipeAdapter adapter;
    private Attributes.Mode mode = Attributes.Mode.Single;

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter adapter) {
        this.adapter = adapter;
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    public void bindView(View view, int position) {
        final SwipeLayout layout = (SwipeLayout) view.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (layout == null) {
            return;
        }
        layout.close();
        shown.remove(layout);
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mode == Attributes.Mode.Single) {
                    closeAllItems();
                }
                layout.open();
                shown.add(layout);
                return true;
            }
        });
    }

    public void removeShownLayouts(SwipeLayout layout) {
        shown.remove(layout);
    }

    public void closeAllItems() {
        for (SwipeLayout layout : shown) {
            layout.close();
        }
        shown.clear();
    }
}
