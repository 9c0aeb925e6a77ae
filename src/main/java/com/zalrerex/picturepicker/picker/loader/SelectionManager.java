/*
 * Tracks which picture paths are selected, capped at options.maxCount. select and deselect change
 * the set and notify the listener only when it really changed. getSelected returns the paths in
 * the order they were first selected.
 */
package com.zalrerex.picturepicker.picker.loader;

import android.support.annotation.NonNull;

import com.zalrerex.picturepicker.picker.config.PickerOptions;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 管理选中状态的图片集合
 */
public class SelectionManager {

    /**
     * LinkedHashSet keeps insertion order and ignores duplicate paths.
     */
    private Set<String> selected = new LinkedHashSet<>();

    private SelectionListener listener;

    private PickerOptions options;

    public SelectionManager(@NonNull PickerOptions options) {
        this.options = options;
    }

    public boolean select(String path) {
        boolean result = false;
        // The cap is checked before adding. An example: with maxCount 3 and three paths already
        // selected, select returns false and the set is unchanged. Selecting an already selected
        // path also returns false without notifying.
        if (size() < getLimit()) {
            result = selected.add(path);
            if (result && listener != null) {
                listener.onSelectionChanged();
            }
        }
        return result;
    }

    public boolean deselect(String path) {
        boolean result = selected.remove(path);
        if (result && listener != null) {
            listener.onSelectionChanged();
        }
        return result;
    }

    public boolean isEmpty() {
        return selected.isEmpty();
    }

    public void clear() {
        // clear does not notify the listener, unlike select and deselect.
        selected.clear();
    }

    public List<String> getSelected() {
        // A copy is returned, so changing the list does not affect the selection.
        return new ArrayList<>(selected);
    }

    public boolean isSelected(String path) {
        return selected.contains(path);
    }

    public int size() {
        return selected.size();
    }

    public int getLimit() {
        return options.maxCount;
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }
}
