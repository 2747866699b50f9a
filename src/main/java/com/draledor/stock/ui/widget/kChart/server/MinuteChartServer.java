/*
 * Renders a five-day minute chart. drawContent refreshes the bar width, marks five columns with
 * grid lines and draws each day's minute group in its own slot of candleRect. It then draws the
 * last price, one date label per column and the view text, all on the inherited canvas and data.
 * When no touch is active it ends by passing the newest non-null minute quote, or null when there
 * are none, to notifyRelease.
 */
package com.draledor.stock.ui.widget.kChart.server;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.chart5.ChartDimens;
import app.chart5.ChartSizes;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;

import java.util.ArrayList;

public class MinuteChartServer extends TimeLineRenderer<MinsChartData> {

    public MinuteChartServer(TouchEvent touchEvent, boolean fullScreen) {
        super(touchEvent, fullScreen);
    }




    /**
     * 绘制五日分隔竖线
     */
    private void drawGridLines(RectF rect){
        // Four lines at 1/5 to 4/5 of the width; the outer edges are not drawn here.
        float columnWidth = rect.width() / 5;
        canvas.drawLine(rect.left + columnWidth, rect.top, rect.left + columnWidth, rect.bottom, gridPaint);
        canvas.drawLine(rect.left + 2 * columnWidth, rect.top, rect.left + 2 * columnWidth, rect.bottom, gridPaint);
        canvas.drawLine(rect.left + 3 * columnWidth, rect.top, rect.left + 3 * columnWidth, rect.bottom, gridPaint);
        canvas.drawLine(rect.left + 4 * columnWidth, rect.top, rect.left + 4 * columnWidth, rect.bottom, gridPaint);
    }

    public void drawMinuteGroups(Canvas canvas, RectF rect, RectF rectf, ArrayList<ArrayList<LastDayQuote>> mGroupsList) {
        if (mGroupsList == null || mGroupsList.isEmpty()) return;
        // Slot width comes from the group count including empty groups, but the slot moves on only
        // after a non-empty group, so empties close up: five groups over 500 px with the second
        // one empty draw at 0, 100, 200 and 300, leaving 400 to 500 blank.
        float gap = rectf.width() / mGroupsList.size();
        int cls = data.cellSize;
        RectF rectF = new RectF(rectf.left, rectf.top, rectf.left + gap, rectf.bottom);
        if (!mGroupsList.isEmpty()) {
            for (int i = 0; i < mGroupsList.size(); i++) {
                ArrayList<LastDayQuote> tranList = mGroupsList.get(i);
                if (tranList != null && !tranList.isEmpty()){
                    //绘制成分
                    drawMinuteArea(canvas,rectF,tranList,cls,false);
                    rectF.offset(gap, 0);
                }
            }
        }
    }

    @Override
    public void drawTimeByDay(Canvas canvas, RectF rect, int type) {
        if (data.Day5DateStrings == null) return;
        // Labels are centred in each fifth by the width of "00-00", not of the actual string;
        // nothing is drawn when Day5DateStrings is null.
        float gap = rect.width() / 5;
        float y = rect.bottom + ChartSizes.gridSpacing + ChartDimens.axisLabelSpacing;
        float x = rect.left + gap / 2 - labelPaint.measureText("00-00") / 2;
        for (String times : data.Day5DateStrings) {
            canvas.drawText(times, x, y, labelPaint);
            x += gap;
        }
    }

    @Override
    public void drawContent() {
        if (!hasData()) {
            drawBase();
            return;
        }
        // Refreshed on every draw, before any drawing.
        updateBarWidth();
        drawGridLines(chartRect);
        drawMinuteGroups(canvas,chartRect,candleRect,data.minsTradeEntitysList);
        drawLastPrice();
        drawTimeByDay(canvas, chartRect, data.dataType);
        draViewText(candleRect, chartRect, data);
        if (!touched){
            ArrayList<LastDayQuote> minsTradeEntitysList = data.allMinsTradeEntitysList;
            if (!CollectionUtils2.isEmptyCollection(minsTradeEntitysList)){
                // Walks back from the end to find the newest non-null quote, skipping null entries
                // at the tail.
                for (int i = minsTradeEntitysList.size() - 1; i >= 0; i--) {
                    LastDayQuote entity = minsTradeEntitysList.get(i);
                    if (entity != null){
                        if (touchEvent != null){
                            touchEvent.notifyRelease(entity);
                        }
                        break;
                    }
                }
            }else {
                if (touchEvent != null){
                    touchEvent.notifyRelease(null);
                }

            }
        }
    }
}
