/*
 * setAdapter links the adapter back to this layout and builds the tags. The adapter's
 * notifyDataChanged calls bindTags again, which throws away every child and asks getView anew, so
 * any selection is lost.
 */
package com.draledor.controls.tagflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.draledor.controls.layout.FlowLayout;

/**
 * A flow of tags from a TagAdapter, one of which is selected at a time: a click selects the tag
 * and tells the OnTagClickListener; cancelAll clears the selection.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, TagFlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The adapter must not be null; the listener may be set before or after this, as each click
     * reads it at that moment.
     */
    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        bindTags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void cancelAll() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    void bindTags() {
        // Each click clears every child's selection before selecting its tag, so at most one stays
        // selected; this click listener replaces any one getView set, and onTagClick's result is
        // ignored.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = viewOf(adapter, position);
            tag.setOnClickListener(v -> {
                cancelAll();
                tag.setSelected(true);
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tag, position, this);
                }
            });
            addView(tag);
        }
    }

    /**
     * Binds the wildcard adapter to one type so getItem's result fits getView.
     */
    private <T> View viewOf(TagAdapter<T> tags, int position) {
        return tags.getView(this, position, tags.getItem(position));
    }
}
