/*
 * Draws an upper and a lower limit-price line over the candle chart. Prices are stored by
 * setPrices. When the base class calls drawExtra, each price is mapped to a y coordinate in
 * candleRect using the data's minValueK and maxValueK. At that height it draws a full-width dashed
 * line and a coloured label box with text at the left edge. data must be an IndexCandleEntity, or
 * the casts throw.
 */
package com.draledor.stock.ui.market.detail.test;

import android.content.Context;
import android.graphics.Path;

import com.dordevo.kchart.biz.server.KlineServer;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity;
import com.draledor.stock.ui.widget.kChart.server.TouchEvent;
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow;

import app.chart5.ChartSizes;

public class LimitPriceServer extends KlineServer {

    /**
     * Same units as minValueK/maxValueK. Until setPrices is called they are 0 and are mapped like
     * any other price.
     */
    private float upperPrice;  // 上限价格
    private float lowerPrice;  // 下限价格

    public LimitPriceServer(TouchEvent touchEvent, boolean useGLChart, ChartDataWindow.LoadCallback loadCallback, Context context) {
        super(touchEvent, useGLChart, loadCallback, context);
    }


    private String startDate;
    private String endDate;

    public void setDates(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * 设置上限和下限价格
     * 设置最大、最小值
     */
    public void setPrices(float upperPrice, float lowerPrice) {
        this.upperPrice = upperPrice;
        this.lowerPrice = lowerPrice;
    }

    /**
     * The price is mapped linearly so that maxValueK is at candleRect.top and minValueK at its
     * bottom. Example: min 10, max 20, price 18, top 0, height 100 gives 1-0.8=0.2, so y=20.
     * Prices outside the range land outside candleRect.
     */
    private void drawLimitPrices() {

        // 计算要画的y坐标
        float pricey = candleRect.top +
                (1 - (upperPrice - (((IndexCandleEntity) data).minValueK)) /
                        (float) (((IndexCandleEntity) data).maxValueK - ((IndexCandleEntity) data).minValueK)) *
                        candleRect.height();
        // The label box is leftMargin tall and centred vertically on the price line.
        float barheight = ChartSizes.leftMargin;
        float top = pricey - barheight / 2;
        float bottom = top + barheight;

        // 上限
        touchTextPaint.setColor(ResourceUtils.getColor(R.color.hs_text_white));
        touchTextPaint.setTextSize(ChartSizes.topMargin);

        touchRectPaint.setColor(ResourceUtils.getColor(R.color.hs_accent));
        dashLinePaint.setColor(ResourceUtils.getColor(R.color.hs_accent));

        Path mPath = new Path();
        mPath.moveTo(candleRect.left, pricey);
        mPath.lineTo(candleRect.right, pricey);
        canvas.drawPath(mPath, dashLinePaint);
        // The box width is the label width plus pointStrokeWidth padding on each side.
        canvas.drawRect(candleRect.left, top, candleRect.left + touchTextPaint.measureText("上限价") + ChartSizes.pointStrokeWidth * 2, bottom, touchRectPaint);
        // The baseline sits rightMargin below the box top. The text is drawn after the box so the
        // fill does not cover it.
        canvas.drawText("上限价", chartRect.left + ChartSizes.pointStrokeWidth, top + ChartSizes.rightMargin, touchTextPaint);

        // 下限价
        float pricey2 = candleRect.top +
                (1 - (lowerPrice - (((IndexCandleEntity) data).minValueK)) /
                        (float) (((IndexCandleEntity) data).maxValueK - ((IndexCandleEntity) data).minValueK)) *
                        candleRect.height();
        // The lower label reuses the same box height, recentred on the lower price line.
        top = pricey2 - barheight / 2;
        bottom = top + barheight;

        touchTextPaint.setColor(ResourceUtils.getColor(R.color.hs_text_white));
        touchTextPaint.setTextSize(ChartSizes.topMargin);
        // Blue marks the lower limit, in contrast to the accent colour used for the upper one.
        touchRectPaint.setColor(ResourceUtils.getColor(R.color.hs_cm_blue));
        dashLinePaint.setColor(ResourceUtils.getColor(R.color.hs_cm_blue));
        canvas.drawRect(candleRect.left, top, candleRect.left + touchTextPaint.measureText("下限价") + ChartSizes.pointStrokeWidth * 2, bottom, touchRectPaint);

        mPath = new Path();
        mPath.moveTo(candleRect.left, pricey2);
        mPath.lineTo(candleRect.right, pricey2);
        canvas.drawPath(mPath, dashLinePaint);

        canvas.drawText("下限价", chartRect.left + ChartSizes.pointStrokeWidth, top + ChartSizes.rightMargin, touchTextPaint);
    }

    @Override
    public void drawExtra() {
        // Runs in the base class's extra-drawing hook, so the lines are drawn on top of whatever
        // the base draws before it.
        drawLimitPrices();
    }
}
