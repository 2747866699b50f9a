/*
 * Lays out children left to right in rows, starting a new row when the next child's measured width
 * plus horizontal margins would pass the view's width, and centers each child vertically in its
 * row. Rows and their heights are rebuilt from scratch into rows and rowHeights on every layout
 * pass, then used to place the children. Measuring is left to FlowLayout; only onLayout is
 * replaced.
 */
package com.dordevo.trade.common.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.draledor.controls.layout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class WordWrapTextView extends FlowLayout {

    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();

    public WordWrapTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();

        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;
        List<View> lineViews = new ArrayList<>();
        int cCount = getChildCount();

        // 按测量好的宽高把子View分行
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // Gone children stay in their row's list but add no width or height, and they are
            // skipped when placing.
            if (child.getVisibility() == View.GONE) {
                lineViews.add(child);
                continue;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child
                    .getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // A child wider than the whole view still triggers this on an empty row, pushing an
            // empty row of height 0 before it.
            if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {
                //超出控件宽度，换行
                rowHeights.add(lineHeight);
                rows.add(lineViews);
                lineWidth = 0;
                lineHeight = 0;
                lineViews = new ArrayList<View>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            lineViews.add(child);
        }

        // 处理最后一行
        rowHeights.add(lineHeight);
        rows.add(lineViews);

        int left = 0;
        int top = 0;
        int lineNum = rows.size();
        for (int i = 0; i < lineNum; i++) {
            lineViews = rows.get(i);
            lineHeight = rowHeights.get(i);

            left = 0;
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child
                        .getLayoutParams();
                // 计算childView的left,top,right,bottom
                int lc = left + lp.leftMargin;
                // Example: with row height 40, child height 20 and margins of 4 and 4, this gives
                // top + 4 + (40 - 4 - 4 - 20) / 2 = top + 10, so the bottom is top + 30.
                int tc = top + lp.topMargin + (lineHeight - lp.topMargin - lp.bottomMargin - child.getMeasuredHeight())/2;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + lp.rightMargin
                        + lp.leftMargin;
            }
            top += lineHeight;

        }

    }
}
