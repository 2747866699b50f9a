/*
 * Draws a chart by handing the view's canvas, chart entity, layout rectangles and gesture state to
 * a BaseRenderer on every onDraw. It then picks the renderer's call order from three touch modes:
 * cross shown, single touch shown, or neither. Nothing is drawn until setBaseDrawServer supplies a
 * renderer, and lifting the finger asks that renderer to refresh.
 */
package com.draledor.stock.ui.widget.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.draledor.stock.ui.widget.chart.server.BaseRenderer;

public class LineView extends BaseTouchView {

    /**
     * Stays null until setBaseDrawServer is called; while null, both onDraw and setTouchActionUp
     * return early.
     */
    protected BaseRenderer baseDrawServer;

    public LineView(Context context){
        super(context);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean getCanDrawer() {
        return false;
    }

    @Override
    protected boolean getCanTouch() {
        return true;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (baseDrawServer == null) {
            return;
        }
        baseDrawServer.setupWithEntity(canvas,
                getStockChartEntity(),
                getRect(),
                getBorderRect(),
                getTopBorderRect(),
                getTopRect(),
                getBottomRect(),
                mScaleFactor,
                mScrollDistance,
                touchMiddleX);

        baseDrawServer.setShowGridAndLabels(isShowSingleTouch,isShowTouchCross);

        baseDrawServer.setShowFill(isSingleTouch);

        // With the cross showing, the frame is drawn before the offset is stored and reset is
        // called, so the renderer receives the touch point only after this draw.
        if (isShowTouchCross) {
            //当手指长按时开始绘制十字线

            baseDrawServer.draw();
            baseDrawServer.setOffset(x, y);
            baseDrawServer.reset();

        } else if(isShowSingleTouch){
            baseDrawServer.setOffset(x,y);

            baseDrawServer.draw();

            baseDrawServer.onPrepare();

        }else{
            // Outside both touch modes, the offset is passed on only in a frame where
            // isSingleTouch is set.
            if (isSingleTouch){
                baseDrawServer.setOffset(x,y);
            }
            baseDrawServer.draw();
        }

        // isSingleTouch and the fill flag last for a single frame: the next onDraw draws without
        // fill unless the flag is set again.
        isSingleTouch=false;

        baseDrawServer.setShowFill(false);
    }

    public void setBaseDrawServer(BaseRenderer baseDrawServer) {
        this.baseDrawServer = baseDrawServer;
    }

    @Override
    protected void setTouchActionUp() {
        super.setTouchActionUp();
        if (baseDrawServer == null) {
            return;
        }
        //设置松开之后的逻辑
        baseDrawServer.refresh();
    }
}
