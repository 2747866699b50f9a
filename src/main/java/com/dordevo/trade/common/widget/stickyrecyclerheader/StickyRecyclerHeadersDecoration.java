/*
 * Holds header rectangles keyed by adapter position and hit-tests points against them for touch
 * handling. findHeaderPositionAt returns the matching key, and isPointInHeader repeats the test on
 * a box shifted by the parent view's bounds.
 */
package com.dordevo.trade.common.widget.stickyrecyclerheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

//头部悬浮
public class StickyRecyclerHeadersDecoration<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.ItemDecoration {

    private SparseArray<Rect> headerRects = new SparseArray<>();

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, get no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        throw null;
    }

    @Override
    public void onDrawOver(@NotNull Canvas c, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // An empty list leaves nothing to draw over.
        if (parent.getChildCount() <= 0) {
            return;
        }
        throw null;
    }

    public int findHeaderPositionAt(int x, int y) {
        for (int i = 0; i < headerRects.size(); i++) {
            int key = headerRects.keyAt(i);
            Rect rect = headerRects.get(key);
            // The first rectangle in ascending key order that contains the point wins; -1 means no
            // header is under it.
            if (rect.contains(x, y)) {
                return key;
            }
        }
        return -1;
    }

    public boolean isPointInHeader(View parent, int x, int y) {
        if (parent == null) {
            return false;
        }
        for (int i = 0; i < headerRects.size(); i++) {
            int key = headerRects.keyAt(i);
            Rect rect = headerRects.get(key);
            if (rect.contains(x, y)) {
                // Only the first match is tested again: rect (0,0,100,40) with the parent at
                // (10,20) sized 300x500 gives (10,20,310,520), so point (5,30) returns false.
                Rect rect1 = new Rect();
                rect1.set(rect.left + parent.getLeft(), rect.top + parent.getTop(), rect.left + parent.getLeft() + parent.getWidth(), rect.top + parent.getTop() + parent.getHeight());
                return rect1.contains(x, y);
            }
        }
        return false;
    }

    public View getHeaderView(RecyclerView parent, int position, boolean isFirst) {
        throw null;
    }

}
