/*
 * Draws one candlestick. The constructor fixes the horizontal extent and picks color and fill
 * style, and draw maps open, high, low and close into drawRect on every call, with minPrice at
 * drawRect.bottom and maxPrice at its top. A rising candle draws its body between close and open
 * plus wicks beyond each end; a falling one mirrors this; an equal one draws a horizontal line and
 * a single high-to-low wick.
 */
package com.draledor.stock.ui.widget.chart.entity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.elroto.TrendColors;
import com.draledor.common.tools.UiUtil;

public class CandleRect extends RectF {

    private CandleEntity entry;

    private float maxPrice;
    private float minPrice;

    private Paint paint;
    /**
     * Stays riseColor when open equals close and amount also equals close.
     */
    private int color = TrendColors.riseColor;

    private RectF drawRect;

    public CandleRect(
            CandleEntity entry,
            RectF dataRect,
            float left,
            float width,
            float spaceVal,
            float maxPrice,
            float minPrice, int color) {

        this.entry = entry;

        // right is computed from the parameter left, so the body is inset by spaceVal on both
        // sides; e.g. left 10, width 8, spaceVal 1 gives 11 to 17.
        this.left = left + spaceVal;
        right = left + width - spaceVal;

        this.drawRect = dataRect;



        this.maxPrice = maxPrice;

        this.minPrice = minPrice;

        this.paint = new Paint();

          if(Math.abs(entry.getOpenValue()  - entry.getCloseValue()) < 1.0E-8 ){
                     //开盘和收盘相等，则用 amount 与收盘比较
                      if( entry.getAmountValue() != entry.getCloseValue() ){
                          color = TrendColors.chooseColor(entry.getAmountValue(), entry.getCloseValue());
                      }
          }else {
                //开盘和收盘不相等，则和开盘比较
              color = TrendColors.chooseColor(entry.getOpenValue(), entry.getCloseValue());
          }
         // Falling candles (close below open) get a filled body; rising and flat ones are drawn as
         // outlines.
         paint.setStyle( entry.getCloseValue() < entry.getOpenValue()  ? Paint.Style.FILL : Paint.Style.STROKE) ;

        paint.setColor(color);
        paint.setStrokeWidth(UiUtil.dipToPxInt(1));
        this.color = color;
    }

    public void draw(Canvas canvas) {
        if (entry == null) {
            return;
        }

        // Example: minPrice 10, maxPrice 20, height 100, top 0, open 12 maps to (1 - 0.2) * 100 =
        // 80 px.
        float openPt = (float) ((1 - ((entry.getOpenValue() - minPrice) / (maxPrice - minPrice))) * drawRect.height() + drawRect.top);
        float highPt = (float) ((1 - ((entry.getHighValue() - minPrice) / (maxPrice - minPrice))) * drawRect.height() + drawRect.top);
        float lowPt = (float) ((1 - ((entry.getLowValue() - minPrice) / (maxPrice - minPrice))) * drawRect.height() + drawRect.top);
        float closePt = (float) ((1 - ((entry.getCloseValue() - minPrice) / (maxPrice - minPrice))) * drawRect.height() + drawRect.top);


        if (entry.getOpenValue() < entry.getCloseValue()) {
            if(width() >= 0f){
                // Bodies thinner than 0.5 dp are widened by 0.25 dp at each end so a near-flat
                // candle stays visible.
                if(openPt - closePt < UiUtil.dipToPxFloat(0.5f)){
                    canvas.drawRect(left, closePt - UiUtil.dipToPxFloat(0.25f), right, openPt + UiUtil.dipToPxFloat(0.25f), paint);
                }else {
                    canvas.drawRect(left, closePt, right, openPt, paint);
                }
            }

            // Screen y grows downward, so a wick segment is drawn only where high lies above the
            // body or low below it.
            if (highPt < closePt)
                canvas.drawLine(centerX(), highPt, centerX(), closePt, paint);
            if (openPt < lowPt)
                canvas.drawLine(centerX(), openPt, centerX(), lowPt, paint);
        } else if (entry.getOpenValue() > entry.getCloseValue()) {
            if(width() >= 0f) {
                if(closePt - openPt < UiUtil.dipToPxFloat(0.5f)){
                    canvas.drawRect(left, openPt - UiUtil.dipToPxFloat(0.25f), right, closePt + UiUtil.dipToPxFloat(0.25f), paint);
                }else{
                    canvas.drawRect(left, openPt, right, closePt, paint);
                }
                }
            if (highPt < openPt)
                canvas.drawLine(centerX(), highPt, centerX(), openPt, paint);
            if (closePt < lowPt)
                canvas.drawLine(centerX(), closePt, centerX(), lowPt, paint);
        } else {
            if(width() >= 0f) {
                // Open and close share one pixel row here, so this draws a horizontal tick across
                // the candle's width.
                canvas.drawLine(left, closePt, right, openPt, paint);
            }
            canvas.drawLine(centerX(), highPt, centerX(), lowPt, paint);
        }
    }

    public int getColor(){
        return color;
    }

}
