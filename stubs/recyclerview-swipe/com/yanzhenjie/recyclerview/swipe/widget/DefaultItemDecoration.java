/*
 * Reads the axis from the layout manager's canScrollHorizontally on each call, so a horizontal
 * list gets the width as a right gap and a vertical one the height as a bottom gap.
 */
package com.yanzhenjie.recyclerview.swipe.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for SwipeRecyclerView's DefaultItemDecoration (not served): a gap of width x height
 * after each item but the last, painted in the given colour.
 */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int width;
    private final int height;

    public DefaultItemDecoration(int color, int width, int height) {
        paint.setColor(color);
        this.width = width;
        this.height = height;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || position == RecyclerView.NO_POSITION || position == adapter.getItemCount() - 1) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        boolean horizontal = lm != null && lm.canScrollHorizontally();
        outRect.set(0, 0, horizontal ? width : 0, horizontal ? 0 : height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            if (lm != null && lm.canScrollHorizontally()) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + width, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
            }
        }
    }
}
