package com.draledor.controls.tagflow;

import android.view.View;

import java.util.List;

/**
 * The tags a TagFlowLayout shows: one view per item of the list it is given, kept by reference so
 * that notifyDataChanged shows the list's current items.
 */
public abstract class TagAdapter<T> {
    private final List<T> items;
    private TagFlowLayout host;

    public TagAdapter(List<T> items) {
        this.items = items;
    }

    public abstract View getView(TagFlowLayout parent, int position, T item);

    public void notifyDataChanged() {
        if (host != null) {
            host.bindTags();
        }
    }

    int getCount() {
        return items == null ? 0 : items.size();
    }

    T getItem(int position) {
        return items.get(position);
    }

    void attach(TagFlowLayout layout) {
        host = layout;
    }
}
