/*
 * Adds to the bordered chart view a pluggable AbstractChartServer that draws the chart content
 * and, while touch is active, a cross overlay at a stored position. Callers pass scale, scroll
 * distance, touch coordinates and a bar index through setters. onDraw hands these to the server
 * with the panel rects, then notifies an optional DrawCallBack. Only setTouch, setBaseDrawServer
 * and setPositionChange(int) with a candle server call invalidate; the other setters take effect
 * at the next redraw.
 */
package com.draledor.stock.ui.widget.kChart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer;
import com.draledor.stock.ui.widget.kChart.server.CandleChartServer;

/**
 * 创建
 * 重绘界面
 */
public class BaseQuotaView extends BaseQuotaStockView {

    // 自定义事件回调处理
    private DrawCallBack drawCallBack;

    private AbstractChartServer baseDrawServer;


    protected boolean isShowTouchCross = false;
    protected int x = 0;
    protected int y = 0;
    protected int touchMiddleX = 0;
    protected float crossX = 0;
    protected float crossY = 0;
    protected float mScaleFactor = 1.0f;

    private float scrollDistance = 0.0f;

    protected boolean isTouch;

    public BaseQuotaView(Context context) {
        super(context);
    }

    public BaseQuotaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseQuotaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbstractChartServer getBaseDrawServer() {
        return baseDrawServer;
    }

    public float getScrollDistance() {
        return scrollDistance;
    }

    public boolean isTouch() {
        return isTouch;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass draws the borders first, so the content is painted over them.
        super.onDraw(canvas);
        if (baseDrawServer != null) {
            // attach runs on every draw, giving the server this frame's canvas, geometry, scale
            // and scroll before any drawing call.
            baseDrawServer.attach(canvas, getStockChartEntity(), getTopBorderRect(), getTopRect(), getBottomRect(), mScaleFactor, scrollDistance, touchMiddleX);
            if (isTouch) {
                baseDrawServer.setTouched(true);
                baseDrawServer.drawContent();
                // The overlay needs data; with none, a touched frame shows content only.
                if (baseDrawServer.hasData()) {
                    baseDrawServer.setViewSize(crossX, crossY, positionIndex);
                    baseDrawServer.drawOverlay();
                }
            } else {
                baseDrawServer.setTouched(false);
                baseDrawServer.drawContent();
            }
            if (drawCallBack != null) {
                drawCallBack.onDrawCompleted(baseDrawServer);
            }
        }
    }

    public void setBaseDrawServer(AbstractChartServer baseDrawServer) {
        this.baseDrawServer = baseDrawServer;
        // The server gets a reference back to this view. A null argument throws here.
        baseDrawServer.setQuotaView(this);
        invalidate();
    }

    public void setDrawCallBack(DrawCallBack drawCallBack) {
        this.drawCallBack = drawCallBack;
    }

    // 自定义事件回调
    public interface DrawCallBack {
        void onDrawCompleted(AbstractChartServer qtKLineServer);

    }

    /**
     * Bar index for the cross overlay, passed to setViewSize during a touched draw.
     */
    private int positionIndex;

    public void setPositionChange(float x, int position) {
        crossX = x;
        positionIndex = position;
    }


    public void setScale(float scale) {
        mScaleFactor = scale;
    }

    public void setScrollDistance(float v) {
        scrollDistance = v;
    }

    public void setTouch(boolean isTouch) {
        // Redraws only when the state really changes. Leaving touch mode also resets the server's
        // touch state.
        if (this.isTouch != isTouch) {
            this.isTouch = isTouch;
            invalidate();
            if (!this.isTouch) {
                if (baseDrawServer != null)
                    baseDrawServer.resetTouch();
            }
        }
    }

    public void setTouchXY(float x, float y, int position) {
        crossX = x;
        crossY = y;
        positionIndex = position;
    }

    /**
     * Sets the offset to zero without calling invalidate.
     */
    public void stopScroll() {
        setScrollDistance(0.0f);
    }

    /**
     * Only acts for a CandleChartServer; other servers leave the cross unchanged. An index below
     * zero snaps to the first bar with mode 1, e.g. bar width 10 gives crossX 5. Past the end,
     * mode is -1; an index in range leaves the mode as it is.
     */
    public void setPositionChange(int touchIndex) {
        if (baseDrawServer instanceof CandleChartServer) {
            CandleChartServer server = (CandleChartServer) baseDrawServer;
            if (touchIndex < 0){
                server.setMode(1);
                crossX = (int)(server.getBarWidth() / 2 );
                positionIndex = 0;
            }else if (touchIndex >= server.getCount()) {
                server.setMode(-1);
                float w = server.getBarWidth();
                // An index at or past the count maps to the last bar, e.g. count 20, index
                // 20, bar width 10 gives position 19 and crossX 195.
                int last = server.getCount() - 1;
                crossX = (int) (last * w + w / 2);
                positionIndex = last;
            } else {
                float w = server.getBarWidth();
                // The cross sits at the bar's centre, e.g. index 3 and width 10 give crossX 35.
                // The int cast drops any fraction.
                crossX = (int) (touchIndex * w + w / 2);
                positionIndex = touchIndex;
            }
            invalidate();
        }
    }
}
