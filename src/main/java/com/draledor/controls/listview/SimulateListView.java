/*
 * Builds one row per adapter item with no recycling: bindRows clears every child and asks the
 * adapter for each view afresh, on setAdapter and on any change or invalidation reported through
 * observer. A click on a row reads the listener and the item id at click time.
 */
package com.draledor.controls.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical list that lays out every row of its adapter at once, so it can sit inside a ScrollView;
 * it rebuilds its rows whenever the adapter reports a change, and reports row taps to its listener.
 */
public class SimulateListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(SimulateListView parent, View view, int position, long id);
    }

    private ListAdapter adapter;
    private OnItemClickListener itemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindRows();
        }

        @Override
        public void onInvalidated() {
            bindRows();
        }
    };

    public SimulateListView(Context context) {
        this(context, null);
    }

    public SimulateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering keeps the old adapter's changes from rebuilding this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindRows();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void bindRows() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convert view means every row is newly created, so the cost grows with the
            // item count.
            final View row = adapter.getView(i, null, this);
            // The listener is read when tapped, so one set after the rows were built still
            // receives their clicks.
            row.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(this, row, position, adapter.getItemId(position));
                }
            });
            addView(row);
        }
    }
}
