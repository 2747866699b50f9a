/*
 * A volume stick for one VolumeEntity, rising from dataRect.bottom so that its height is volume
 * divided by maxAmount, times the rect height. Its color and fill follow the price move, and flat
 * moves use the rise color.
 */
package com.draledor.stock.ui.widget.chart.entity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.elroto.TrendColors;
import com.draledor.common.tools.UiUtil;

public class StickRectF extends RectF {

    private Paint paint;

    public StickRectF(RectF dataRect,
                      VolumeEntity entry,
                      float barspaceHalf,
                      double maxAmount,
                      float left,
                      float width) {

        this.left = left + barspaceHalf;
        this.right = left + width - barspaceHalf;
        // Example: volume 30, maxAmount 120, height 200 gives top at dataRect.top + 150, so the
        // stick is 50 px tall.
        this.top = (float) (dataRect.top + (1 - 1 * entry.getVolumeValue() / (maxAmount)) * dataRect.height());
        this.bottom = dataRect.bottom;

        paint = new Paint();
        int color;
        // When open equals close, amount takes open's place for both color and style.
        if(entry.getOpenValue() == entry.getCloseValue()){
            color = TrendColors.chooseColor(entry.getAmountValue(), entry.getCloseValue());
            paint.setStyle(entry.getCloseValue() < entry.getAmountValue()? Paint.Style.FILL : Paint.Style.STROKE);
        }else {
            color = TrendColors.chooseColor(entry.getOpenValue(), entry.getCloseValue());
            paint.setStyle( entry.getCloseValue() < entry.getOpenValue()  ? Paint.Style.FILL : Paint.Style.STROKE);
        }
        //平盘颜色按上涨颜色绘制
        if(color == TrendColors.flatColor){
            color = TrendColors.riseColor;
        }
        paint.setColor(color);
        paint.setStrokeWidth(UiUtil.dipToPxInt(1));
    }

    public void draw(Canvas canvas) {

        // Sticks narrower than 2 px are drawn as a line at the left edge.
        if(width() >=  2.0f) {
            canvas.drawRect(left, top, right, bottom, paint);
        }else{
            canvas.drawLine(left, top, left, bottom, paint);
        }
    }

}
