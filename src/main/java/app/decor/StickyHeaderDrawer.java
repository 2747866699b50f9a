/*
 * Draws an already laid-out header view onto the RecyclerView's canvas at a given offset. When the
 * layout manager clips to padding, the header is clipped to the padded area. The canvas is saved
 * and restored around each draw, so the clip and translation do not affect later drawing.
 */
package app.decor;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDrawer {

    private final HeaderRenderer headerRenderer;
    private final Rect clipRect = new Rect();
    private final OrientationProvider orientation;

    public StickyHeaderDrawer(OrientationProvider orientationProvider) {
        this(orientationProvider, new HeaderRenderer());
    }

    /**
     * measureHeader fills clipBounds first. Its right or bottom value is read while the arguments
     * are computed, before set overwrites the rect. That amount is then taken off the far
     * cross-axis edge of the content area.
     */
    private void computeClipBounds(Rect clipBounds, RecyclerView lv, View header) {
        headerRenderer.measureHeader(clipBounds, header);
        if (orientation.getOrientation(lv) == LinearLayoutManager.VERTICAL) {
            clipBounds.set(lv.getPaddingLeft(),
                    lv.getPaddingTop(),
                    lv.getWidth() - lv.getPaddingRight() - clipBounds.right,
                    lv.getHeight() - lv.getPaddingBottom());
        } else {
            clipBounds.set(lv.getPaddingLeft(),
                    lv.getPaddingTop(),
                    lv.getWidth() - lv.getPaddingRight(),
                    lv.getHeight() - lv.getPaddingBottom() - clipBounds.bottom);
        }

    }

    public void drawHeader(RecyclerView lv, Canvas c, View header, Rect offset) {
        c.save();

        RecyclerView.LayoutManager llm = lv.getLayoutManager();
        if (llm.getClipToPadding()) {
            computeClipBounds(clipRect, lv, header);
            c.clipRect(clipRect);
        }

        // Only offset.left and offset.top are used, because the header itself is laid out at 0,0.
        c.translate(offset.left, offset.top);
        header.draw(c);
        c.restore();
    }

    private StickyHeaderDrawer(OrientationProvider orientationProvider, HeaderRenderer headerRenderer) {
        this.orientation = orientationProvider;
        this.headerRenderer = headerRenderer;
    }
}
