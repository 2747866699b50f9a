/*
 * Draws the limit-price lines and a marked interval between two dates on the candle chart.
 * drawWaveInterval scans the candle list for the entries whose yyyyMMdd date equals startDate and
 * endDate. It turns their indices into x positions of index times barWidth. It then draws a blue
 * band at the top with a label giving the number of periods, plus a vertical dashed line at each
 * end. drawExtra draws the limit lines first and the interval second.
 */
package com.draledor.stock.ui.market.detail.test;

import android.content.Context;
import android.graphics.Path;
import android.text.TextUtils;

import com.dordevo.kchart.biz.server.KlineServer;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote;
import com.draledor.stock.ui.widget.kChart.ext.DateExtKt;
import com.draledor.stock.ui.widget.kChart.server.TouchEvent;
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow;

import app.chart5.ChartSizes;

import java.util.List;

public class WaveIntervalServer extends KlineServer {

    private float upperPrice;  // 上限价格
    private float lowerPrice;  // 下限价格

    public WaveIntervalServer(TouchEvent touchEvent, boolean useGLChart, ChartDataWindow.LoadCallback loadCallback, Context context) {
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
     * If a date is not found its index stays 0, and if a date appears more than once the last
     * match wins. Example: start at index 3, end at index 10, barWidth 12 gives x0=36, x3=120 and
     * the label "波动区间7周期".
     */
    private void drawWaveInterval() {
        int stAt = 0;
        int edAt = 0;
        List<StockQuote> entities = ((IndexCandleEntity) data).getCellTradeEntities();
        // 找到startDate和endDate对应的索引

        for (int i = 0; i < entities.size(); i++) {
            StockQuote entity = entities.get(i);
            // Candle names are converted to yyyyMMdd, so setDates must be given dates in that form
            // for a match.
            String currentDate = DateExtKt.kLine2yyyyMMdd(entity.getName());
            if (TextUtils.equals(startDate, currentDate)) {
                stAt = i;
            }
            if (TextUtils.equals(endDate, currentDate)) {
                edAt = i;
            }
        }

        // x counts from the first entry of the list and ignores any offset of the chart area.
        float x0 = barWidth * stAt;
        float x3 = barWidth * edAt;
        touchRectPaint.setColor(ResourceUtils.getColor(R.color.hs_cm_blue));
        // The band spans the interval horizontally and is viewport.topRectMarginTop tall, starting
        // at the chart top.
        canvas.drawRect(x0, chartRect.top, x3, chartRect.top + viewport.topRectMarginTop, touchRectPaint);
        touchTextPaint.setColor(ResourceUtils.getColor(R.color.hs_text_white));
        touchTextPaint.setTextSize(ChartSizes.topMargin);
        String txt = "波动区间" + (edAt - stAt) + "周期";
        // The label is centred on the band's midpoint, shifted by chartRect.left, with its
        // baseline rightMargin below the chart top.
        canvas.drawText(txt, chartRect.left + (x3 + x0) / 2f - touchTextPaint.measureText(txt) / 2f, chartRect.top + ChartSizes.rightMargin, touchTextPaint);
        dashLinePaint.setColor(ResourceUtils.getColor(R.color.hs_cm_blue));
        // Both boundary lines run the full height of chartRect in the same blue as the band.
        Path mPath = new Path();
        mPath.moveTo(x0, chartRect.top);
        mPath.lineTo(x0, chartRect.bottom);
        canvas.drawPath(mPath, dashLinePaint);

        mPath = new Path();
        mPath.moveTo(x3, chartRect.top);
        mPath.lineTo(x3, chartRect.bottom);
        canvas.drawPath(mPath, dashLinePaint);
    }

    private void drawLimitPrices() {

        // 计算要画的y坐标
        float pricey = candleRect.top +
                (1 - (upperPrice - (((IndexCandleEntity) data).minValueK)) /
                        (float) (((IndexCandleEntity) data).maxValueK - ((IndexCandleEntity) data).minValueK)) *
                        candleRect.height();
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
        canvas.drawRect(candleRect.left, top, candleRect.left + touchTextPaint.measureText("上限价") + ChartSizes.pointStrokeWidth * 2, bottom, touchRectPaint);
        canvas.drawText("上限价", chartRect.left + ChartSizes.pointStrokeWidth, top + ChartSizes.rightMargin, touchTextPaint);

        // 下限价
        float pricey2 = candleRect.top +
                (1 - (lowerPrice - (((IndexCandleEntity) data).minValueK)) /
                        (float) (((IndexCandleEntity) data).maxValueK - ((IndexCandleEntity) data).minValueK)) *
                        candleRect.height();
        top = pricey2 - barheight / 2;
        bottom = top + barheight;

        touchTextPaint.setColor(ResourceUtils.getColor(R.color.hs_text_white));
        touchTextPaint.setTextSize(ChartSizes.topMargin);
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
        // The interval is drawn after the limit lines, so its band and boundaries appear over
        // them.
        drawLimitPrices();
        drawWaveInterval();
    }
}
