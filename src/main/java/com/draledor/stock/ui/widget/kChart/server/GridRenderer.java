/*
 * Draws the grid and the per-day indicator lines of a multi-day minute chart. drawContent falls
 * back to drawGrid(2) when there is no data. Otherwise it draws vertical day separators over
 * chartRect and then one cell per day inside candleRect. Both steps branch on
 * ChartDataUtils.isIndicatorEnabled for the data's dataType: when it is enabled, column widths
 * follow each day's interval size divided by the total interval size, and when it is not, the
 * columns are equal. Both steps cast data to MinsChartData, so the chart must hold that type.
 */
package com.draledor.stock.ui.widget.kChart.server;

import android.graphics.RectF;

import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils;

import java.util.ArrayList;

public class GridRenderer extends IndicatorGridChart {

    public GridRenderer(TouchEvent touchEvent, boolean landscape) {
        super(touchEvent, landscape);
    }

    private void drawVerticalGrid(RectF rectF) {
        int currentDataType = ((MinsChartData) data).dataType;
        // The proportional layout runs only when the shared checker approves this dataType; with
        // no checker set, the equal-width branch runs.
        if (ChartDataUtils.isIndicatorEnabled(String.valueOf(currentDataType))) {
            float totalInterval = data.getTotalIntervalSize();
            // A zero or negative total would give an unusable step, so nothing is drawn in that
            // case.
            if (!(totalInterval <= 0)) {
                float stepX = rectF.width() / totalInterval;
                float startX = rectF.left;
                int dayCount = 4;
                for (int cur = 0; cur < dayCount; cur++) {
                    // Lines sit at cumulative day boundaries. With a width of 500, a total of 10
                    // and each day sized 2, stepX is 50 and the lines fall at left+100, 200, 300
                    // and 400; only the first four boundaries are drawn.
                    startX += stepX * data.getDayIntervalSize(cur);
                    canvas.drawLine(startX, rectF.top, startX, rectF.bottom, gridPaint);
                }
            }
        } else {
            // Five equal columns give four interior lines; a width of 500 puts them at left+100,
            // 200, 300 and 400.
            float stepX = (float) rectF.width() / 5;
            canvas.drawLine(rectF.left + stepX, rectF.top, rectF.left + stepX, rectF.bottom, gridPaint);
            canvas.drawLine(rectF.left + 2 * stepX, rectF.top, rectF.left + 2 * stepX, rectF.bottom, gridPaint);
            canvas.drawLine(rectF.left + 3 * stepX, rectF.top, rectF.left + 3 * stepX, rectF.bottom, gridPaint);
            canvas.drawLine(rectF.left + 4 * stepX, rectF.top, rectF.left + 4 * stepX, rectF.bottom, gridPaint);
        }
    }

    //绘制多日分时/五日分时图
    public void drawDayCells(RectF rectF, ArrayList<ArrayList<LastDayQuote>> list) {
        if (list != null && !list.isEmpty()) {
            int currentDataType = ((MinsChartData) data).dataType;
            if (ChartDataUtils.isIndicatorEnabled(String.valueOf(currentDataType))) {
                float totalInterval = data.getTotalIntervalSize();
                if (!(totalInterval <= 0)) {
                    int curDay = 0;
                    float unitX = rectF.width() / totalInterval;
                    float startX = rectF.left;
                    RectF dayRect = new RectF(startX, rectF.top, startX, rectF.bottom);
                    if (!list.isEmpty()) {
                        for (ArrayList<LastDayQuote> perDayList : list) {
                            // curDay is advanced here, before the empty check, so a skipped day
                            // still uses up its width and index; the calls below therefore use
                            // curDay - 1 for the same day.
                            float width = unitX * data.getDayIntervalSize(curDay++);
                            dayRect.right = dayRect.left + width;
                            if (perDayList == null || perDayList.isEmpty()) {
                                dayRect.offset(width, 0);
                                continue;
                            }
                            int size = data.getDayCellSize(curDay - 1);
                            drawIndicatorLines(perDayList, dayRect, size, curDay - 1);
                            dayRect.offset(width, 0);
                        }
                    }
                }
            } else {
                // Every day gets an equal slice, so five days over a width of 500 are 100 each,
                // and all days share one cellSize.
                float unitX = (float) rectF.width() / list.size();
                float startX = rectF.left;
                int size = ((MinsChartData) data).cellSize;
                RectF dayRect = new RectF(startX, rectF.top, startX + unitX, rectF.bottom);
                if (!list.isEmpty()) {
                    int curDay = 0;
                    for (ArrayList<LastDayQuote> perDayList : list) {
                        // An empty day still moves the rect and the index so that the days after
                        // it stay in their own columns.
                        if (perDayList == null || perDayList.isEmpty()) {
                            dayRect.offset(unitX, 0);
                            curDay++;
                            continue;
                        }
                        drawIndicatorLines(perDayList, dayRect, size, curDay++);
                        dayRect.offset(unitX, 0);
                    }
                }
            }
        }
    }

    @Override
    public void drawContent() {
        if (!hasData()) {
            drawGrid(2);
            return;
        }
        updateBarWidth();
        drawVerticalGrid(chartRect);
        drawDayCells(candleRect, ((MinsChartData) data).minsTradeEntitysList);
    }
}
