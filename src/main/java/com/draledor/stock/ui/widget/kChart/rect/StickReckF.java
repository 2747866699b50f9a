/*
 * Builds bar rectangles sized against a parent rectangle. The StockQuote and MinuteTradeEntity
 * constructors place a bar from a scaled top down to the parent's bottom and only prepare its
 * paint, leaving drawing to drawStick or drawStickBody. The ChartDataBean constructor instead
 * draws a midline and then a bar above or below it straight away. Colours come from ChartColors,
 * and the secondary text colour is swapped for the up colour.
 */
package com.draledor.stock.ui.widget.kChart.rect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinuteTradeEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote;
import com.draledor.stock.ui.widget.kChart.utils.ChartColors;

import app.chart5.ChartDimens;

public class StickReckF extends RectF {

    private Paint paint;

    private float padding =0;

    public StickReckF(RectF parentRect, StockQuote quote, double maxValue, float left, float itemWidth){
        // The bar is inset by barSpacing on each side of its itemWidth slot.
        this.padding=ChartDimens.barSpacing;
        this.left=left+padding;
        this.right=left+itemWidth-padding;
        // The value's share of maxValue sets how far the top sits above the parent's bottom; a
        // value equal to maxValue reaches the parent's top.
        this.top = (float) ((1 - quote.getValue() * 1.0 / maxValue) * parentRect.height() + parentRect.top);
        this.bottom=parentRect.bottom;

        paint=new Paint();
        int candleColor;
        // A float equals itself unless it is NaN, so this branch runs whenever changeRate is a
        // number.
        if (quote.changeRate==quote.changeRate){
            candleColor=ChartColors.getCompareColorOrSecondary(quote.numericValue,quote.changeRate);
            // Filled when changeRate is below numericValue, outlined otherwise; the 1dp stroke
            // width set below gives the outline its thickness.
            paint.setStyle(quote.changeRate<quote.numericValue? Paint.Style.FILL: Paint.Style.STROKE);
        }else {
            candleColor=ChartColors.getCompareColorOrSecondary(quote.changeRate,quote.changeRate);
            paint.setStyle(quote.changeRate<quote.changeRate? Paint.Style.FILL: Paint.Style.STROKE);
        }
        // When the comparison yields the neutral secondary text colour, the bar is painted with
        // the up colour instead.
        if (candleColor== ChartColors.secondaryTextColor){
            paint.setColor(ChartColors.upColor);
        }else {
            paint.setColor(candleColor);
        }
        paint.setStrokeWidth(UiUtil.dipToPxInt(1));
    }

    public StickReckF(RectF parentRect, float margin, ChartDataBean h, float maxValue, float left, float itemWidth, Canvas canvas){
        this.padding=UiUtil.dipToPxFloat(margin);
        this.left=left+margin;
        this.right=left+itemWidth-margin;

        paint=new Paint();
        paint.setColor(ResourceUtils.getColor(R.color.klinebg));
        // The midline across the parent's vertical centre is drawn first, so the bar paints over
        // it.
        canvas.drawLine(parentRect.left,parentRect.centerY(),parentRect.right,parentRect.centerY(),paint);

        // Index 3 of indexValues1 is the bar value; null counts as zero.
        Float volume = h.indexValues1.get(3);
        if (volume==null){
            volume=0f;
        }
        int compareColor=ChartColors.getCompareColor(volume,0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(compareColor);
        if (volume>=0){
            // Half the parent height stands for maxValue: volume 4, maxValue 8 and height 120 give
            // 30 px above the centre, with a 1dp minimum.
            float height1 = volume * (parentRect.height() / 2) / maxValue;
            if (height1<UiUtil.dipToPxInt(1)){
                height1=UiUtil.dipToPxInt(1);
            }
            bottom=parentRect.height()/2+parentRect.top;
            top=bottom-height1;
            drawStickBody(canvas);
        }else {
            float height1 = Math.abs(volume) * (parentRect.height() / 2) / maxValue;
            if (height1<UiUtil.dipToPxInt(1)){
                height1=UiUtil.dipToPxInt(1);
            }
            // The parent's bottom minus half its height is the centre line, so negative values
            // extend downward from it.
            top=parentRect.bottom-parentRect.height()/2;
            bottom=top+height1;
            drawStickBody(canvas);
        }
    }

    public void drawStickBody(Canvas canvas) {
        // When the bar is under two pixels wide, a single vertical line at left stands in for the
        // rectangle.
        if (width()>=2){
            canvas.drawRect(left,top,right,bottom,paint);
        }else {
            canvas.drawLine(left,top,left,bottom,paint);
        }
    }
    public void drawStick(Canvas canvas) {
        if (width()>=2){
            canvas.drawRect(left,top,right,bottom,paint);
        }else {
            canvas.drawLine(left,top,left,bottom,paint);
        }
    }

    public StickReckF(RectF parentRect, MinuteTradeEntity entity, double maxValue,double maxSecondMarkValue, float left ,float itemWidth, int screenType){
        this.padding=ChartDimens.barSpacing;
        this.left=left+padding;
        this.right=left+itemWidth-padding;
        // screen type 10001 scales by the secondary value
        if (screenType != 10001) {
            this.top = (float) ((1 - entity.getValue() * 1.0 / maxValue) * parentRect.height() + parentRect.top);
        }else{
            // The secondary text is parsed to a float and scaled against maxSecondMarkValue rather
            // than maxValue.
            this.top = (float) ((1 - StringUtils2.parseFloatOrZero(entity.getLegacySecondText()) * 1.0F / maxSecondMarkValue) * parentRect.height() + parentRect.top);
        }
        // The bottom is the parent's bottom in both screen types.
        this.bottom=parentRect.bottom;

        paint=new Paint();
        int candleColor;
        // Same NaN test as the StockQuote constructor, choosing the colour and fill style the same
        // way.
        if (entity.changeRate==entity.changeRate){
            candleColor=ChartColors.getCompareColorOrSecondary(entity.numericValue,entity.changeRate);
            paint.setStyle(entity.changeRate<entity.numericValue? Paint.Style.FILL: Paint.Style.STROKE);
        }else {
            candleColor=ChartColors.getCompareColorOrSecondary(entity.changeRate,entity.changeRate);
            paint.setStyle(entity.changeRate<entity.changeRate? Paint.Style.FILL: Paint.Style.STROKE);
        }
        if (candleColor== ChartColors.secondaryTextColor){
            paint.setColor(ChartColors.upColor);
        }else {
            paint.setColor(candleColor);
        }
        paint.setStrokeWidth(UiUtil.dipToPxInt(1));
    }
}
