/*
 * One inner TextView holds the text, and setText passes straight to it. A click on the container
 * flips the expanded flag through setExpanded, which changes only the line limit. The end ellipsis
 * marks the cut while collapsed.
 */
package com.draledor.stock.ui.market;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown collapsed to a few lines, expanded in full by a tap and collapsed again by the next
 * (the company-profile rows' long values).
 */
public class ExpandableTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 3;

    private final TextView textView;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The container's XML attributes are passed on, so text attributes in the layout style the
        // inner view.
        textView = new TextView(context, attrs);
        // The shared attributes would also give the inner view the container's id, so it is
        // cleared.
        textView.setId(NO_ID);
        textView.setMaxLines(COLLAPSED_LINES);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> setExpanded(!expanded));
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Integer.MAX_VALUE lifts the line limit.
        textView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
