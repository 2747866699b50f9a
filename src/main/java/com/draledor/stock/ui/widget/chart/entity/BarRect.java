/*
 * A RectF that places one bar segment in chart pixels from two data values, spanning between the
 * pixel positions of preEntry and barEntry, so a stacked segment runs from the previous running
 * value to this one. The constructor does all the work once and picks one of three mappings: a
 * volume stack around the rect's mid height, a value stack split at the zero line, or a plain bar
 * measured up from dataRect.bottom. draw only paints the stored rect with the given Paint.
 */
package com.draledor.stock.ui.widget.chart.entity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class BarRect extends RectF {

    /**
     * Floor in pixels for the preEntry extent; at its value of 0 the clamps below only raise a
     * negative extent to 0.
     */
    private int minBarHeight = 0;

    private ChartEntry entry;

    private Paint paint;

    public BarRect(
            ChartEntry entry,
            boolean isStackValue,
            boolean isVolume,
            boolean isZero,
            double barEntry,
            double preEntry,
            RectF dataRect,
            float barLeft,
            float barWidth,
            double maxValue,
            double minValue,
            Paint paint) {

        this.entry = entry;

        left = barLeft;
        right = barLeft + barWidth;
        bottom = dataRect.bottom;

        if (isStackValue) {
            if (isVolume) {
                // Volume stacks share a midline at half the rect height, scaled so maxValue fills
                // one half; e.g. height 200, maxValue 100, preEntry 50, barEntry 20 gives topBar
                // 50 and bottomBar 20, so the segment spans 50 to 20 px above the midline.
                if (preEntry > 0) {
                    float topBar = (float) (dataRect.height() / 2 * preEntry / maxValue);
                    float bottomBar = (float) (barEntry * (dataRect.height() / 2) / maxValue);
                    topBar = topBar < minBarHeight ? minBarHeight : topBar;
                    top = dataRect.top + dataRect.height() / 2 - topBar;
                    bottom = dataRect.top + dataRect.height() / 2 - bottomBar;
                } else {
                    // Non-positive running values hang below the midline, with preEntry setting
                    // the lower edge and barEntry the upper one.
                    float topBar = (float) (Math.abs(preEntry) * (dataRect.height() / 2) / maxValue);
                    float bottomBar = (float) (Math.abs(barEntry) * (dataRect.height() / 2) / maxValue);
                    topBar = topBar < minBarHeight ? minBarHeight : topBar;
                    bottom = dataRect.bottom - dataRect.height() / 2 + topBar;
                    top = dataRect.bottom - dataRect.height() / 2 + bottomBar;
                }
            } else {
                // The height is split at the zero line in proportion to maxValue and |minValue|;
                // e.g. max 60, min -20, height 200 leaves 150 px above zero and 50 below.
                double height = Math.abs(minValue) + maxValue;
                if (preEntry > 0) {
                    double totalHeight = dataRect.height() * (maxValue / height);
                    float topBar = (float) (preEntry * totalHeight / maxValue);
                    float bottomBar = (float) (barEntry * totalHeight / maxValue);
                    topBar = topBar < minBarHeight ? minBarHeight : topBar;
                    // The zero line sits totalHeight below dataRect.top, and positive segments
                    // grow upward from it.
                    top = (float) (dataRect.top + totalHeight) - topBar;
                    bottom = (float) (dataRect.top + totalHeight) - bottomBar;
                } else {
                    double totalHeight = dataRect.height() * (Math.abs(minValue) / height);
                    float topBar = (float) (Math.abs(preEntry) * totalHeight / Math.abs(minValue));
                    float bottomBar = (float) (Math.abs(barEntry) * totalHeight / Math.abs(minValue));
                    topBar = topBar < minBarHeight ? minBarHeight : topBar;
                    // Here the zero line sits totalHeight above dataRect.bottom, and negative
                    // segments extend downward from it.
                    bottom = (float) (dataRect.bottom - totalHeight) + topBar;
                    top = (float) (dataRect.bottom - totalHeight) + bottomBar;
                }
            }
        } else { // normal bar

            // with a zero baseline the bar starts at 0, otherwise at the minimum value
            if (isZero)
                minValue = 0;

            // Both values map linearly from minValue (or 0) at dataRect.bottom to maxValue at the
            // top; e.g. height 100, range 0..50, preEntry 40, barEntry 10 puts top 80 px and
            // bottom 20 px above the bottom edge.
            double rangeDiff = preEntry - minValue;
            rangeDiff = rangeDiff * dataRect.height();
            rangeDiff = rangeDiff / (maxValue - minValue);
            float topBar = (float) rangeDiff;
            topBar = topBar < minBarHeight ? minBarHeight : topBar;
            rangeDiff = (barEntry - minValue);
            rangeDiff = rangeDiff * dataRect.height();
            rangeDiff = rangeDiff / (maxValue - minValue);
            float bottomBar = (float) rangeDiff;

            top = dataRect.bottom - topBar;
            bottom = dataRect.bottom - bottomBar;
        }
        this.paint = paint;
    }

    public void draw(Canvas canvas) {
        // Rects built without an entry are not painted.
        if (entry == null) return;

        canvas.drawRect(left, top, right, bottom, paint);
    }

}
