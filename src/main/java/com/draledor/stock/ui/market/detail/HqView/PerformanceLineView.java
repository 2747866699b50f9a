/*
 * A LineView variant with a transparent background, set by each of its three constructors. Its
 * onDraw replaces the inherited drawing: it does nothing unless a draw server is attached and the
 * touch crosshair is shown. In that case it passes the view's current geometry, zoom, scroll and
 * touch state to the server, then sets the server's offset and resets it.
 */
package com.draledor.stock.ui.market.detail.HqView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.draledor.stock.ui.widget.chart.view.LineView;

public class PerformanceLineView extends LineView {
    public PerformanceLineView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so when either check fails the canvas is left untouched
        // and only the transparent background shows.
        if (baseDrawServer == null || !isShowTouchCross ) {
            return;
        }

        // Bounds come first, then offset, then reset. The server receives the border, top-border,
        // top and bottom rects plus scale factor, scroll distance and touch X taken at draw time,
        // so they match the current frame.
        baseDrawServer.setupBounds(canvas, getBorderRect(), getTopBorderRect(), getTopRect(), getBottomRect(),
                mScaleFactor, mScrollDistance, touchMiddleX);
        baseDrawServer.setOffset(x, y);
        baseDrawServer.reset();


    }


    public PerformanceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public PerformanceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
