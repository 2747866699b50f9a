/*
 * Draws trade icons and limit-price lines over the candle chart. drawContent empties tradeMarkers
 * and then runs the base drawing. During that pass setPoint positions the first trade of each
 * candle and adds it to the list. drawExtra then draws the limit lines, followed by an S, B or T
 * bitmap at each collected position. The three bitmaps are decoded once in the constructor and
 * reused on every frame.
 */
package com.draledor.stock.ui.market.detail.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.kchart.rect.CandleMainRectF;
import com.dordevo.kchart.biz.server.KlineServer;
import com.dordevo.quotes.R;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote;
import com.draledor.stock.ui.widget.kChart.server.TouchEvent;
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow;
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings;

import app.chart5.ChartSizes;

import java.util.ArrayList;

@Instrumented
public class TradeMarkerServer extends KlineServer {

    /**
     * Trades collected during the current drawing pass, each carrying its own pixel position set
     * through setX/setY.
     */
    private ArrayList<TradeListBean> tradeMarkers = new ArrayList<>();


    private final Bitmap sellBitmap;
    private final Bitmap buyBitmap;
    private final Bitmap tradeBitmap;

    public TradeMarkerServer(TouchEvent touchEvent, boolean useGLChart, ChartDataWindow.LoadCallback loadCallback, Context context) {
        super(touchEvent, useGLChart, loadCallback, context);
        this.sellBitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.qt_k_trade_s);
        this.buyBitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.qt_k_trade_b);
        this.tradeBitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.qt_k_trade_t);
    }


    /**
     * Each flag is upper-cased, so lowercase letters match too. Flags other than S, B or T draw
     * nothing. Each bitmap's top-left corner is placed at the stored x,y.
     */
    private void drawTradeMarkers() {
        if (tradeMarkers.size() > 0) {
            for (int i = 0; i < tradeMarkers.size(); i++) {
                TradeListBean trade = tradeMarkers.get(i);
                String flag = trade.getTradeFlag().toUpperCase();
                float x1 = trade.getX();
                float y1 = trade.getY();
                if (StringUtils2.isEqualNonBlank(flag, "S")) {
                    canvas.drawBitmap(sellBitmap, x1, y1, axisPaint);
                } else if (StringUtils2.isEqualNonBlank(flag, "B")) {
                    canvas.drawBitmap(buyBitmap, x1, y1, axisPaint);
                } else if (StringUtils2.isEqualNonBlank(flag, "T")) {
                    canvas.drawBitmap(tradeBitmap, x1, y1, axisPaint);
                }
            }
        }

    }


    private String startDate;
    private String endDate;

    private float upperPrice;  // 上限价格
    private float lowerPrice;  // 下限价格

    public void setDates(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * 设置上限和下限价格
     */
    public void setPrices(float upperPrice, float lowerPrice) {
        this.upperPrice = upperPrice;
        this.lowerPrice = lowerPrice;
    }

    /**
     * The same price-to-y mapping as the upper line: maxValueK sits at candleRect.top, minValueK
     * at its bottom. data must be an IndexCandleEntity.
     */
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

        canvas.drawText("下限价", chartRect.left + ChartSizes.pointStrokeWidth, top + ChartSizes.rightMargin, touchTextPaint);
        mPath = new Path();
        mPath.moveTo(candleRect.left, pricey2);
        mPath.lineTo(candleRect.right, pricey2);
        canvas.drawPath(mPath, dashLinePaint);
    }

    @Override
    public void drawExtra() {
        // The limit lines are drawn first, so the trade icons appear on top of them.
        drawLimitPrices();    // 绘制上限和下限价格
        drawTradeMarkers();
    }

    @Override
    public void drawContent() {
        // Clearing before the base drawing keeps markers from earlier frames from being drawn
        // again. Only trades added by setPoint during this pass remain.
        tradeMarkers.clear();
        super.drawContent();
    }

    @Override
    public void setPoint(RectF candleRect, float startX, StockQuote currPoint) {

        // No markers are collected unless ChartSettings.flagFive is set.
        if (ChartSettings.flagFive) {
            ArrayList<TradeListBean> tradeList = currPoint.tradeList;
            if (tradeList != null && tradeList.size() > 0) {
                // Only the first trade of a candle gets an icon, even when the candle has several.
                TradeListBean tradeListBean = currPoint.tradeList.get(0);
                if (tradeListBean != null) {
                    String tradeFlag = tradeListBean.getTradeFlag();
                    if (StringUtils2.isNonBlank(tradeFlag)) {
                        // The icon's left edge is 5dp left of the candle centre, derived from
                        // startX plus half the bar width.
                        float centerX = startX + barWidth / 2;
                        float iconSize = UiUtil.dipToPxFloat(5);
                        float tradeX = centerX - iconSize;
                        float v = currPoint.getUpperBound();
                        // The candle's upper bound is mapped like the limit prices, then raised by
                        // 12dp so the icon sits above the candle. Example: min 10, max 20, upper
                        // bound 15, top 0, height 100 gives y = 50 - 12dp.
                        float tt = candleRect.top +
                                (1 - (v - (((IndexCandleEntity) data).minValueK)) /
                                        (float) (((IndexCandleEntity) data).maxValueK - ((IndexCandleEntity) data).minValueK)) *
                                        candleRect.height() - UiUtil.dipToPxInt(12);

                        float topY = chartRect.top;
                        // Icons for candles near the top are held at the chart top instead of
                        // being placed above it.
                        if (tt < topY) {
                            tt = topY;
                        }
                        tradeListBean.setX(tradeX);
                        tradeListBean.setY(tt);
                        tradeMarkers.add(tradeListBean);
                    }
                }
            }
        }

    }

    @Override
    public void setSelf(StockQuote currentChartParam, CandleMainRectF candleRect, RectF chartRect, float curCandlePosX) {
        // chartRect, the area drawKline draws the candles in, is passed as setPoint's candleRect;
        // the CandleMainRectF parameter holds only this one candle's bounds.
        setPoint(chartRect, curCandlePosX, currentChartParam);
    }
}
