/*
 * Builds and draws one thin bar for a value, centred in its column. Positive values rise from the
 * vertical middle of the content area and negative ones hang below it, scaled so that maxValue
 * reaches the top or bottom edge.
 */
package com.draledor.stock.ui.market.ten;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

public class BrokerRectEntity extends RectF {

    private static final int MIN_HEIGHT = UiUtil.dipToPxInt(0);
    private ChartEntry entity;
    private Paint paint;
    private float halfGap = 0;

    public BrokerRectEntity(
            ChartEntry entry,
            double yValue,
            RectF contentRect,
            float left,
            float colWidth,
            float maxValue,
            Paint paint
    ) {
        entity = entry;

        // The gap on each side leaves a bar exactly 2 dp wide. With colWidth 20 px and 2 dp at 4
        // px, the gap is 8 and the bar spans left+8 to left+12.
        float gap = (colWidth - UiUtil.dipToPxInt(2)) / 2.0f;

        halfGap = gap;

        this.left = left + halfGap;
        this.right = left + colWidth - halfGap;

        bottom = contentRect.bottom;
        if (yValue >= 0) {
            // Half the content height stands for maxValue. With a height of 200 and maxValue 50, a
            // value of 25 gives a 50 px bar ending at the middle line.
            float height = (float) (yValue * (contentRect.height() / 2) / maxValue);
            if (height < MIN_HEIGHT) {
                height = MIN_HEIGHT;
            }
            bottom = contentRect.top + contentRect.height() / 2.0f;
            top = bottom - height;
        } else {
            float height = (float) (Math.abs(yValue) * (contentRect.height() / 2) / maxValue);
            if (height < MIN_HEIGHT) {
                height = MIN_HEIGHT;
            }
            // contentRect.bottom minus half the height is the same middle line, so negative bars
            // start there and grow downward.
            top = contentRect.bottom - contentRect.height() / 2.0f;
            bottom = top + height;
        }
        this.paint = paint;
    }


    public void draw(Canvas canvas) {
        // A rect built without an entry draws nothing.
        if (entity == null) {
            return;
        }
        canvas.drawRect(left, top, right, bottom, paint);
    }


}
