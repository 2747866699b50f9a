/*
 * Draws one histogram bar per layoutBar call, growing up or down from the vertical midpoint of the
 * given bounds. layoutBar sets the horizontal slot, sizes the bar from the fourth index value and
 * draws it at once on the canvas passed to the constructor.
 */
package com.draledor.stock.ui.widget.kChart.rect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean;
import com.draledor.stock.ui.widget.kChart.utils.ChartColors;

public class MacdRectF extends RectF {
    private RectF bounds;
    private float rectHeight;
    private Paint paint;
    private float padding;
    private float barWidth;
    private float maxValue;
    private Canvas canvas;

    public MacdRectF(RectF bounds, float padding, float barWidth, float maxValue, Canvas canvas){
        this.bounds=bounds;
        // Cached once, while bounds itself is kept so its top and bottom are read at draw time.
        this.rectHeight = bounds.height();
        this.padding=padding;
        this.barWidth = barWidth;
        this.maxValue = maxValue;
        this.canvas=canvas;
        this.paint=new Paint();
        this.paint.setStyle(Paint.Style.FILL);
    }

    private void drawBar(){
        // Bars narrower than two pixels become a single vertical line at the left edge so they
        // stay visible.
        if (width()>=2){
            canvas.drawRect(left,top,right,bottom,paint);
        }else {
            canvas.drawLine(left,top,left,bottom,paint);
        }
    }

    public void layoutBar(ChartDataBean dataBean,float ecLeft){
        left=ecLeft+padding;
        right=ecLeft+barWidth-padding;
        // Index 3 of indexValues1 holds the bar value; a null entry counts as zero.
        Float value = dataBean.indexValues1.get(3);
        if (value==null){
            value=0f;
        }
        int compareColor= ChartColors.getCompareColor(value,0);
        paint.setColor(compareColor);
        if (value>=0){
            // maxValue maps to half the height: value 5, maxValue 10 and rectHeight 100 give 25 px
            // above the midpoint. Smaller results are raised to 1dp.
            float height1 = value * (rectHeight / 2) / maxValue;
            if (height1<UiUtil.dipToPxInt(1)){
                height1=UiUtil.dipToPxInt(1);
            }
            bottom=rectHeight/2+bounds.top;
            top=bottom-height1;
            drawBar();
        }else {
            float height1 = Math.abs(value) * (rectHeight / 2) / maxValue;
            if (height1<UiUtil.dipToPxInt(1)){
                height1=UiUtil.dipToPxInt(1);
            }
            // bounds.bottom minus half the height is the same midpoint, so negative bars hang
            // downward from it.
            top=bounds.bottom-rectHeight/2;
            bottom=top+height1;
            drawBar();
        }

    }

}
