/*
 * Stand-in for Google's FlexboxLayout (com.google.android.flexbox), which only Google's Maven
 * repository serves: children laid out in a row that wraps, each line placed by justifyContent
 * and its children centred vertically in the line.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayout extends ViewGroup {
    private int justifyContent = JustifyContent.FLEX_START;

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(int justifyContent) {
        if (this.justifyContent != justifyContent) {
            this.justifyContent = justifyContent;
            requestLayout();
        }
    }

    private List<List<View>> lines(int maxWidth) {
        List<List<View>> lines = new ArrayList<>();
        List<View> line = new ArrayList<>();
        int used = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth() + margins(child, true);
            if (!line.isEmpty() && used + w > maxWidth) {
                lines.add(line);
                line = new ArrayList<>();
                used = 0;
            }
            line.add(child);
            used += w;
        }
        if (!line.isEmpty()) lines.add(line);
        return lines;
    }

    private static int margins(View child, boolean horizontal) {
        LayoutParams lp = child.getLayoutParams();
        if (!(lp instanceof MarginLayoutParams)) return 0;
        MarginLayoutParams m = (MarginLayoutParams) lp;
        return horizontal ? m.leftMargin + m.rightMargin : m.topMargin + m.bottomMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        measureChildrenWithMargins(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        for (List<View> line : lines(maxWidth)) {
            int lineWidth = 0;
            int lineHeight = 0;
            for (View child : line) {
                lineWidth += child.getMeasuredWidth() + margins(child, true);
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + margins(child, false));
            }
            width = Math.max(width, lineWidth);
            height += lineHeight;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private void measureChildrenWithMargins(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (List<View> line : lines(maxWidth)) {
            int lineWidth = 0;
            int lineHeight = 0;
            for (View child : line) {
                lineWidth += child.getMeasuredWidth() + margins(child, true);
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + margins(child, false));
            }
            int free = Math.max(0, maxWidth - lineWidth);
            int x = getPaddingLeft();
            int gap = 0;
            switch (justifyContent) {
                case JustifyContent.FLEX_END: x += free; break;
                case JustifyContent.CENTER: x += free / 2; break;
                case JustifyContent.SPACE_BETWEEN: gap = line.size() > 1 ? free / (line.size() - 1) : 0; break;
                case JustifyContent.SPACE_AROUND: gap = free / line.size(); x += gap / 2; break;
                default: break;
            }
            for (View child : line) {
                MarginLayoutParams m = (MarginLayoutParams) child.getLayoutParams();
                int cx = x + m.leftMargin;
                int cy = top + (lineHeight - child.getMeasuredHeight()) / 2;
                child.layout(cx, cy, cx + child.getMeasuredWidth(), cy + child.getMeasuredHeight());
                x = cx + child.getMeasuredWidth() + m.rightMargin + gap;
            }
            top += lineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
