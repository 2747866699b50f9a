/*
 * Hands drawing to a PieChartRenderer2 set through setBaseDrawServer, passing it the same canvas,
 * entity, rectangles and gesture state as the line view plus an optional ChartAnimator. animateY
 * creates that animator on first use and starts it. Each animation frame posts an invalidate, so
 * onDraw runs again and passes the same animator to the renderer. getCanTouch returns false, which
 * turns off touch scrolling in the base class.
 */
package com.draledor.stock.ui.widget.chart.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.draledor.stock.ui.widget.chart.animation.AnimationEasing;
import com.draledor.stock.ui.widget.chart.animation.ChartAnimator;
import com.draledor.stock.ui.widget.chart.server.PieChartRenderer2;

public class PieView extends BaseTouchView {

    protected PieChartRenderer2 basePieServer;

    private ChartAnimator animator;

    public PieView(Context context){
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean getCanDrawer() {
        return false;
    }

    @Override
    protected boolean getCanTouch() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (basePieServer == null) {
            return;
        }
        basePieServer.setupWithEntity(canvas,
                getStockChartEntity(),
                getRect(),
                getBorderRect(),
                getTopBorderRect(),
                getTopRect(),
                getBottomRect(),
                mScaleFactor,
                mScrollDistance,
                touchMiddleX);

        // animator stays null until animateY is first called, so any draw before that passes null
        // to the renderer.
        basePieServer.setAnimator(animator);

        basePieServer.draw();
    }

    public void setBaseDrawServer(PieChartRenderer2 basePieServer) {
        this.basePieServer = basePieServer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void animateY(int duration, AnimationEasing easing) {
        if (animator == null) {
            // Created once and kept, so later calls go to the same animator and its single update
            // listener instead of adding new ones.
            animator = new ChartAnimator(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // postInvalidate may be called from any thread; it queues a redraw that runs
                    // onDraw again.
                    postInvalidate();
                }
            });
        }
        animator.animateY(duration, easing);
    }
}
