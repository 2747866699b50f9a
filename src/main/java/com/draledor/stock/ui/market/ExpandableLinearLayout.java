package com.draledor.stock.ui.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical list of item views that shows only its first items while collapsed and all of them
 * while expanded; toggle() switches between the two and tells the state listener.
 */
public class ExpandableLinearLayout extends LinearLayout {
    /** Rows shown while collapsed unless setDefaultItemCount says otherwise. */
    private static final int DEFAULT_ITEM_COUNT = 3;

    public interface OnStateChangeListener {
        void onStateChanged(boolean expandState);
    }

    private int defaultItemCount = DEFAULT_ITEM_COUNT;
    private boolean expand;
    private boolean useDefaultBottom = true;
    private OnStateChangeListener onStateChangeListener;

    public ExpandableLinearLayout(Context context) {
        this(context, null);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDefaultItemCount(int defaultItemCount) {
        this.defaultItemCount = defaultItemCount;
        refresh();
    }

    /** Whether a tap anywhere on the list toggles it (the list's own "bottom" control). */
    public void setUseDefaultBottom(boolean useDefaultBottom) {
        this.useDefaultBottom = useDefaultBottom;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.onStateChangeListener = listener;
    }

    public void addItem(View view) {
        addView(view);
    }

    public void addItem(View view, int position) {
        addView(view, position);
    }

    /** Sets the state without telling the listener; the next toggle() starts from it. */
    public void setExpand(boolean expand) {
        this.expand = expand;
        refresh();
    }

    public boolean isExpand() {
        return expand;
    }

    public void toggle() {
        expand = !expand;
        refresh();
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChanged(expand);
        }
    }

    @Override
    public boolean performClick() {
        if (useDefaultBottom && !hasOnClickListeners()) {
            toggle();
        }
        return super.performClick();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        refresh();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expand || i < defaultItemCount ? VISIBLE : GONE);
        }
    }
}
