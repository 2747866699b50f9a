/*
 * Extends the charting library's PieChart so that new data is redrawn at once and a drag on the
 * chart is detected and logged. ACTION_DOWN stores the touch origin and resets a one-shot flag. On
 * ACTION_MOVE, once the view is scaled above 1 on an axis and the finger has moved more than 5 px
 * along that axis, it logs one event per gesture for ProfitDistributionPieData and keeps the
 * parent from intercepting. Every event still reaches the base chart.
 */
package com.dordevo.analysis.singlestockprofit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.draledor.stock.tool.EventTracker2;

public class DistributionPieChart extends PieChart {

    public DistributionPieChart(Context context) {
        super(context);
    }

    public DistributionPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DistributionPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Schedules a redraw after the base refresh so the new data shows without waiting for
        // another trigger.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Position of the latest ACTION_DOWN, which later moves in the same gesture are measured
     * against.
     */
    PointF downPoint = new PointF();
    /**
     * Limits the spin event to one log per gesture; each ACTION_DOWN clears it.
     */
    private boolean spinLogged;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                spinLogged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // && binds tighter than ||, so this reads (scaleX > 1 and horizontal move > 5 px)
                // or (scaleY > 1 and vertical move > 5 px); e.g. scaleX 1.2 with a 6 px horizontal
                // drag passes.
                if (getScaleX() > 1 && Math.abs(event.getX() - downPoint.x) > 5
                || getScaleY() > 1 && Math.abs(event.getY() - downPoint.y) > 5) {
                    PieData data = getData();
                    if (!spinLogged && data instanceof ProfitDistributionPieData) {
                        spinLogged = true;
                        EventTracker2.logEventArgs("AccountAnalysis_IndividualStocksBlock2Clicks"
                                ,"个股盈亏模块点击数"
                                ,new String[][]{{"name","spinning","type",((ProfitDistributionPieData) data).title}});
                    }
                    // Stops scrolling parents from taking over, so the chart keeps getting the
                    // rest of the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning the base result for all actions keeps the chart's own touch handling working.
        return super.onTouchEvent(event);
    }

}
