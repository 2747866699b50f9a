/*
 * Draws vertical bars that rise from the bottom of the given bounds to a height proportional to
 * each value, scaled against maxValue. Each layoutLine call moves the slot, sets the colour and
 * draws at once on the stored canvas.
 */
package com.draledor.stock.ui.widget.kChart.rect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean;

public class MinRectF extends RectF {
    private RectF bounds;
    private float rectHeight;
    private Paint paint;
    private float padding;
    private Canvas canvas;
    private double maxValue;
    private float barWidth;


    public MinRectF(RectF bounds, float padding, float barWidth, double maxValue, Canvas canvas){
        this.bounds=bounds;
        this.rectHeight = bounds.height();
        // Bottom stays fixed at the bounds' bottom; only left, right and top change per bar.
        this.bottom=bounds.bottom;
        this.padding=padding;
        this.barWidth = barWidth;
        this.maxValue = maxValue;
        this.canvas=canvas;
        this.paint=new Paint();
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setStyle(Paint.Style.FILL);

    }

    private void drawBar(){
        if (width()>=2){
            canvas.drawRect(left,top,right,bottom,paint);
        }else {
            canvas.drawLine(left,top,left,bottom,paint);
        }
    }

    public void layoutLine(ChartDataBean h,int color,float left){
        this.left=left+padding;
        this.right=left+barWidth-padding;
        // The value's share of maxValue is measured up from the bottom: value 25, maxValue 100,
        // rectHeight 200 and bounds.top 0 give a top of 150.
        this.top=(float)((1-h.getValue()*1.0/maxValue)*rectHeight+bounds.top);
        paint.setColor(color);
        drawBar();
    }

}
