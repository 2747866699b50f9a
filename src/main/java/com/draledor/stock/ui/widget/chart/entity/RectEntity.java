/*
 * A bar rect for a single value, inset horizontally so that barSpace of the slot width is drawn,
 * centered. The constructor chooses among volume stacks around the mid height, value stacks
 * between the zero line and the value, and plain bars rising from dataRect.bottom. Volume and
 * plain bars get a minimum pixel height. draw paints the stored rect when an entry is present.
 */
package com.draledor.stock.ui.widget.chart.entity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.draledor.common.tools.UiUtil;

public class RectEntity extends RectF {

    /**
     * The default floor, used when the minHeight argument is -1, and always used for plain bars.
     */
    private static final  int minHeight = UiUtil.dipToPxInt(5);

    private float inset;

    private ChartEntry entry;

    private Paint paint;

    public RectEntity(
            float barSpace,
            ChartEntry entry,
            boolean isStackValue,
            boolean isVolume,
            boolean isZero,
            double entryVal,
            RectF dataRect,
            float left,
            float width,
            double maxValue,
            double minValue,
            int minHeight,
            Paint paint) {

        this.entry = entry;
        // Example: width 10 and barSpace 6 give inset 2, so the bar covers left+2 to left+8.
        inset = (width - barSpace) / 2;
        this.left = left + inset;
        this.right = left + width - inset;
        bottom = dataRect.bottom;

        // Passing -1 selects the 5 dp default; any other value is used as given for volume stacks.
        if (minHeight == -1){
            minHeight = RectEntity.minHeight;
        }


        if (isStackValue) {
            if (isVolume) {
                // Zero and positive values rise from the midline and negatives hang below it,
                // scaled so maxValue fills half the height.
                if (0 <= entryVal) {
                    float barVal = (float) (dataRect.height() / 2 * entryVal / maxValue);
                    barVal = barVal < minHeight ? minHeight : barVal;
                     this.bottom  = dataRect.top + dataRect.height() / 2 ;
                     this.top     = this.bottom - barVal;
                } else {
                    float barVal = (float) (Math.abs(entryVal) * (dataRect.height() / 2) / maxValue);
                    barVal = barVal < minHeight ? minHeight : barVal;
                    this.top     = dataRect.bottom - dataRect.height() / 2;
                    this.bottom  = this.top + barVal;
                }
            } else {
                // map zero and the value into the rect between minValue and maxValue
                double rectBottom = dataRect.bottom;
                double rectTop = dataRect.top;
                double range = maxValue - minValue;
                double rectHeight = rectBottom - rectTop;
                // Example: min -20, max 60, height 80, top 0 gives zeroPt 60, and a value of 40
                // maps to 20, so the bar spans 20 to 60. Value stacks get no minimum height.
                double zeroPt = (1 - (0 - minValue) / range) * rectHeight + rectTop;
                double valuePt = (1 - (entryVal - minValue) / range) * rectHeight + rectTop;
                if (0 <= entryVal) {
                    top     = (float) valuePt;
                    bottom  = (float) zeroPt;
                } else {
                    top     = (float) zeroPt;
                    bottom  = (float) valuePt;
                }
            }
        } else { // normal bar
            // with a zero baseline the bar starts at 0, otherwise at the minimum value
            if (isZero)
                minValue = 0;
            // Example: height 100, range 0..50, value 1 gives 2 px, which is then raised to the 5
            // dp floor.
            double rangeDiff = entryVal - minValue;
            rangeDiff = rangeDiff * dataRect.height();
            rangeDiff = rangeDiff / (maxValue - minValue);
            float barVal = (float) rangeDiff;
            barVal = barVal < RectEntity.minHeight ? RectEntity.minHeight : barVal;
            top    = dataRect.bottom - barVal;
            bottom = dataRect.bottom;
         }
        this.paint = paint;
    }

    public void draw(Canvas canvas) {
        if (entry == null) return;
        canvas.drawRect(left, top, right, bottom, paint);
    }

}
