/*
 * Renders the main K-line panel of a stock chart on the inherited canvas. drawContent picks
 * candles or, at zoom 0.3 or below, a close-price line, then adds indicator lines, the range
 * high/low labels, the date axis and a release notice. drawKline and drawScale each walk
 * data.cellTradeEntities once and, as a side effect, set maxPrice, minPrice, maxX, minX and
 * hasPriceRange. drawContent then hands these to drawMax and drawMin, so those labels rely on
 * running after the walk in the same pass. Every price maps to a pixel row by one linear formula,
 * with data.minValueK at the bottom of the rect and data.maxValueK at the top. Subclasses hook in
 * through setSelf, setPoint, formatTime, drawSelfTouch and onDrawExtras, while drawOverlay draws
 * the touched bar on its own.
 */
package com.draledor.stock.ui.widget.kChart.server;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import chart.ChartPoint;
import app.chart5.ChartDimens;
import app.chart5.ChartSizes;
import app.format.NumberFormatter;

import com.hs.kchart.rect.CandleMainRectF;
import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.BOLLItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.EmaLineItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MaLineItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote;
import com.draledor.stock.ui.widget.kChart.marker.MarkerView;
import com.draledor.stock.ui.widget.kChart.utils.ChartColors;
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow;
import com.draledor.stock.ui.widget.kChart.utils.ChartPaintUtils;

import java.util.List;

@Deprecated
public class KlineDrawServer extends CandleServer<IndexCandleEntity, StockQuote> {
    /**
     * Pixel x positions and prices of the high and low labels; drawKline or drawScale writes them
     * during each drawContent pass, and drawMax and drawMin read them right after.
     */
    protected float minX, maxX;
    protected float maxPrice, minPrice;
    /**
     * True when data.preMinValueK and data.preMaxValueK differ; only then are the high/low matches
     * searched for and the labels drawn.
     */
    protected boolean hasPriceRange = false;
    /**
     * Optional; drawMarker does nothing while it is null.
     */
    protected MarkerView<ChartPoint> markerView;

    public KlineDrawServer(TouchEvent touchEvent, boolean fullScreen, final ChartDataWindow.LoadCallback callback, Context context) {
        super(touchEvent, fullScreen, callback, context);
    }

    /**
     * Called by drawContent after the axis, last-price and max/min text and before the release
     * notification; the base draws nothing.
     */
    protected void onDrawExtras() {
        // Base hook - override in subclasses
    }

    /**
     * 缩放等级小于指定时 绘制成分时价格走势
     */
    protected boolean isZoomedOut() {
        // Inclusive threshold: at exactly 0.3 drawContent already switches from candles to the
        // close-price line of drawScale.
        return zoom <= 0.3f;
    }

    public void setMarkerView(MarkerView<ChartPoint> markerView) {
        this.markerView = markerView;
    }


    @Override
    protected void drawBOLL(Canvas canvas, RectF candleRect) {
        // Draws one polyline per visible default BOLL item, keyed into each quote's indexValues5.
        // A null value only advances x and keeps lastPoint, so the line bridges the gap. A value
        // below minValueK or above maxValueK moves lastPoint to the bottom or top edge without
        // drawing, so the next in-range value draws a segment from that edge.
        List<StockQuote> tradeLst = data.cellTradeEntities;
        List<BOLLItem> items = BOLLItem.getDefaultItems();
        for (BOLLItem item : items) {
            if (!item.visible) continue;
            centerLabelPaint.setColor(item.color);
            PointF lastPoint = null;
            int index = 0;
            // x starts at the centre of the first bar and grows by one barWidth per quote
            // whichever branch runs, so each point stays over its bar.
            float x = candleRect.left + barWidth / 2;
            int mlistSize = tradeLst.size();
            while (index < mlistSize) {
                StockQuote mData = tradeLst.get(index);
                Float bollValue = mData.indexValues5.get(item.key);
                if (bollValue == null) {
                    x += barWidth;
                } else if (bollValue < data.minValueK) {
                    lastPoint = new PointF(x, candleRect.bottom);
                    x += barWidth;
                } else if (bollValue > data.maxValueK) {
                    lastPoint = new PointF(x, candleRect.top);
                    x += barWidth;
                } else {
                    // Linear price-to-pixel mapping with maxValueK at the top: with minValueK 10,
                    // maxValueK 20, value 15, top 0 and height 200, nowY is 0 + (1 - 0.5) * 200 =
                    // 100.
                    float nowY = candleRect.top + (1f
                            - (bollValue - data.minValueK) / (data.maxValueK - data.minValueK))
                            * candleRect.height();
                    if (index > 0 && lastPoint != null) {
                        canvas.drawLine(lastPoint.x, lastPoint.y,
                                x, nowY, centerLabelPaint);
                    }
                    lastPoint = new PointF(x, nowY);
                    x += barWidth;
                }
                index++;
            }
        }
    }

    @Override
    protected void drawEMA(Canvas canvas, RectF candleRect) {
        // Same walk as drawBOLL, but over data.emaTypes, skipping items that are not enabled and
        // reading indexValues6 by the item's period; nothing is drawn when emaTypes is null.
        List<StockQuote> mlist = data.cellTradeEntities;

        if (data.emaTypes == null) return;
        for (EmaLineItem item : data.emaTypes) {
            if (!item.enabled) continue;
            centerLabelPaint.setColor(item.color);
            PointF lastPoint = null;
            int index = 0;
            float x = candleRect.left + barWidth / 2;
            int size = mlist.size();
            while (index < size) {
                StockQuote mData = mlist.get(index);
                Float emaValue = mData.indexValues6.get(item.period);
                if (emaValue == null) {
                    x += barWidth;
                } else if (emaValue < data.minValueK) {
                    lastPoint = new PointF(x, candleRect.bottom);
                    x += barWidth;
                } else if (emaValue > data.maxValueK) {
                    lastPoint = new PointF(x, candleRect.top);
                    x += barWidth;
                } else {
                    float nowY = candleRect.top + (1f
                            - (emaValue - data.minValueK) / (data.maxValueK - data.minValueK))
                            * candleRect.height();
                    if (index > 0 && lastPoint != null) {
                        canvas.drawLine(lastPoint.x, lastPoint.y,
                                x, nowY, centerLabelPaint);
                    }
                    lastPoint = new PointF(x, nowY);
                    x += barWidth;
                }
                index++;
            }
        }
    }

    /** K 线 */
    protected void drawKline(Canvas canvas, RectF rect) {
        // k counts matches of data.preMaxValueK and d counts matches of data.preMinValueK across
        // all bars, and a label takes the maxNum-th or minNum-th match: with maxNum 2, a first
        // match on bar 0 and a second on bar 3 put maxX at rect.left + 4 * barWidth, the right
        // edge of bar 3.
        int k = 0;
        int d = 0;
        //用来修改绘制烛状图的画笔颜色多空情况
        int colorIndex = ChartColors.upColor;
        // mx is the left edge of the current bar. Both label x positions default to the right edge
        // of the first bar and are reset on each call.
        float mx = rect.left;
        maxX = mx + barWidth;
        minX = mx + barWidth;
        for (StockQuote stockQuote : data.cellTradeEntities) {
            // Each candle receives the colour of the previous one, starting from
            // ChartColors.upColor, and passes its own colour on through getColor.
            CandleMainRectF candle = new CandleMainRectF(
                    stockQuote,
                    rect,
                    mx,
                    barWidth,
                    data.maxValueK,
                    data.minValueK,
                    colorIndex,
                    "CANDLE_STROKE");
            candle.draw(canvas);
            // Subclass hook, run per bar after its candle is drawn and before mx moves on.
            setSelf(stockQuote, candle, rect, mx);
            // mx advances before the match checks below, so a recorded maxX or minX is the right
            // edge of the matched bar; drawMax and drawMin subtract half a bar to reach its
            // centre.
            mx += barWidth;
            colorIndex = candle.getColor();
            // Set inside the loop, so with an empty list hasPriceRange keeps its value from the
            // previous pass.
            if (data.preMinValueK == data.preMaxValueK) {
                hasPriceRange = false;
            } else {
                hasPriceRange = true;
                // Up to three fields per bar are compared with the target, and each match counts
                // on its own, so one bar can supply several matches.
                if (stockQuote.getLowerBound() == data.preMaxValueK) {
                    k++;
                    if (k == data.maxNum) {
                        maxPrice = stockQuote.getLowerBound();
                        maxX = mx;
                    }
                }
                if (stockQuote.numericValue == data.preMaxValueK) {
                    k++;
                    if (k == data.maxNum) {
                        maxPrice = stockQuote.numericValue;
                        maxX = mx;
                    }
                }

                if (stockQuote.changeRate == data.preMaxValueK) {
                    k++;
                    if (k == data.maxNum) {
                        maxPrice = stockQuote.changeRate;
                        maxX = mx;
                    }
                }
                if (stockQuote.getUpperBound() == data.preMinValueK) {
                    d++;
                    if (d == data.minNum) {
                        minPrice = stockQuote.getUpperBound();
                        minX = mx;
                    }
                }
                if (stockQuote.numericValue == data.preMinValueK) {
                    d++;
                    if (d == data.minNum) {
                        minPrice = stockQuote.numericValue;
                        minX = mx;
                    }
                }
                if (stockQuote.changeRate == data.preMinValueK) {
                    d++;
                    if (d == data.minNum) {
                        minPrice = stockQuote.changeRate;
                        minX = mx;
                    }
                }
            }
        }
    }

    /**
     * Default per-bar hook from drawKline: draws the range bar for the quote; rect and mx are not
     * used here.
     */
    protected void setSelf(StockQuote stockQuote, CandleMainRectF candleMainRectF, RectF rect, float mx) {
        drawRangeBar(stockQuote, candleMainRectF);
    }




    @Override
    protected void drawMA(Canvas canvas, RectF candleRect) {
        // Draws every line in data.maTypes from indexValues4 by period, with no enabled check.
        // Unlike drawBOLL and drawEMA, values outside minValueK..maxValueK leave lastPoint as it
        // is, so the line joins the last in-range point straight to the next one.
        List<StockQuote> mlist = data.cellTradeEntities;
        if (data.maTypes != null) {
            for (MaLineItem ma : data.maTypes) {
                centerLabelPaint.setColor(ma.color);
                PointF lastPoint = null;
                int index = 0;
                float x = candleRect.left + barWidth / 2;
                int size = mlist.size();
                while (index < size) {
                    StockQuote mData = mlist.get(index);
                    Float maValue = mData.indexValues4.get(ma.period);
                    if (maValue == null) {
                        x += barWidth;
                    } else if (maValue < data.minValueK) {

                        x += barWidth;
                    } else if (maValue > data.maxValueK) {

                        x += barWidth;
                    } else {
                        float nowY = candleRect.top + (1f
                                - (maValue - data.minValueK) / (data.maxValueK - data.minValueK))
                                * candleRect.height();
                        if (index > 0 && lastPoint != null) {
                            canvas.drawLine(lastPoint.x, lastPoint.y,
                                    x, nowY, centerLabelPaint);
                        }
                        lastPoint = new PointF(x, nowY);
                        x += barWidth;
                    }
                    index++;
                }
            }
        }
    }

    protected void drawMarker(StockQuote entity, float x, float y) {
        // Refreshes the marker with the quote's items and draws it using viewWidth and the given
        // y.
        if (markerView == null) return;
        markerView.refreshContent(entity.getItems());
        markerView.draw(canvas, viewWidth, y);
    }


    /**
     * 绘制当前区间内最大值,箭头指向k线
     *
     * @param maxPrice   当前区间的最大值
     * @param maxX       最大值k的x位置
     */
    protected void drawMax(Canvas canvas, Paint textPaint, RectF candleRect, float maxPrice, float maxX) {
        // Pixel y of the price, lifted by MARGIN_BOTTOM so the arrow sits above the bar. The text
        // baseline baselineY is half of bottomMargin below it. Decimal places come from the data type and
        // the touch index.
        float y = candleRect.top + (1f - (maxPrice - data.minValueK) / (data.maxValueK - data.minValueK)) * candleRect.height() - ChartPaintUtils.MARGIN_BOTTOM;
        float baselineY = y + ChartSizes.bottomMargin / 2;
        int scale = NumberFormatter.INSTANCE.scaleForDataType(data.dataType, getTouchIndex());
        String price = TextFormatUtils.formatFixedFloat(maxPrice, scale);
        // Labels for bars on the right half of candleRect go to the left of the bar. textX is
        // chosen so the arrow tip lands on the bar centre: with text 40 wide, TITLE_HEIGHT 20,
        // barWidth 10, TITLE_PADDING 4 and maxX 300, textX is 231, arrowX is 275 and the tip is
        // 295, which is 300 - 5.
        if (maxX - candleRect.left > candleRect.width() / 2) {
            //绘制在左边
            float textX = maxX - textPaint.measureText(price) - ChartPaintUtils.TITLE_HEIGHT - barWidth / 2 - ChartPaintUtils.TITLE_PADDING;
            float arrowX = textX + textPaint.measureText(price) + ChartPaintUtils.TITLE_PADDING;
            canvas.drawText(price, textX, baselineY, textPaint);
            // Horizontal shaft, then two diagonals that meet at its right end to form the
            // arrowhead pointing at the bar.
            canvas.drawLine(arrowX, y, arrowX + ChartPaintUtils.TITLE_HEIGHT, y, arrowPaint);//横线
            canvas.drawLine(arrowX + ChartPaintUtils.TITLE_HEIGHT - ChartPaintUtils.MARGIN_LEFT, y - ChartPaintUtils.MARGIN_RIGHT, arrowX + ChartPaintUtils.TITLE_HEIGHT, y, arrowPaint);//斜线上
            canvas.drawLine(arrowX + ChartPaintUtils.TITLE_HEIGHT - ChartPaintUtils.MARGIN_LEFT, y + ChartPaintUtils.MARGIN_RIGHT, arrowX + ChartPaintUtils.TITLE_HEIGHT, y, arrowPaint);//斜线下
        } else {
            // Left half: the arrow tip sits on the bar centre and points left, and the text starts
            // after the shaft and padding.
            float tipX = maxX - barWidth / 2;
            canvas.drawText(price, tipX + ChartPaintUtils.TITLE_HEIGHT + ChartPaintUtils.TITLE_PADDING, baselineY, textPaint);
            canvas.drawLine(tipX, y, tipX + ChartPaintUtils.TITLE_HEIGHT, y, arrowPaint);
            canvas.drawLine(tipX, y, tipX + ChartPaintUtils.MARGIN_LEFT, y - ChartPaintUtils.MARGIN_RIGHT, arrowPaint);
            canvas.drawLine(tipX, y, tipX + ChartPaintUtils.MARGIN_LEFT, y + ChartPaintUtils.MARGIN_RIGHT, arrowPaint);
        }

    }

    /**
     * 绘制当前区间内最小值,箭头指向k线
     *
     * @param minPrice   当前区间的最小值
     * @param minX       最小值k的x位置
     */
    protected void drawMin(Canvas canvas, Paint textPaint, RectF candleRect, float minPrice, float minX) {
        // Mirrors drawMax, but the arrow row is pushed down by MARGIN_BOTTOM so it sits under the
        // bar, and the text baseline lies half of ChartSizes.bottomMargin below that row.
        float y = candleRect.top + (1f - (minPrice - data.minValueK) / (data.maxValueK - data.minValueK)) * candleRect.height() + ChartPaintUtils.MARGIN_BOTTOM;
        float baselineY = y + ChartSizes.bottomMargin / 2;
        int scale = NumberFormatter.INSTANCE.scaleForDataType(data.dataType, getTouchIndex());
        String price = TextFormatUtils.formatFixedFloat(minPrice, scale);
        // Same left/right split and arrow geometry as drawMax.
        if (minX - candleRect.left > candleRect.width() / 2) {
            //绘制在左边
            float textX = minX - textPaint.measureText(price) - ChartPaintUtils.TITLE_HEIGHT - barWidth / 2 - ChartPaintUtils.TITLE_PADDING;
            float arrowX = textX + textPaint.measureText(price) + ChartPaintUtils.TITLE_PADDING;
            canvas.drawText(price, textX, baselineY, textPaint);
            canvas.drawLine(arrowX, y, arrowX + ChartPaintUtils.TITLE_HEIGHT, y, arrowPaint);//横线
            canvas.drawLine(arrowX + ChartPaintUtils.TITLE_HEIGHT - ChartPaintUtils.MARGIN_LEFT, y - ChartPaintUtils.MARGIN_RIGHT, arrowX + ChartPaintUtils.TITLE_HEIGHT, y, arrowPaint);//斜线上
            canvas.drawLine(arrowX + ChartPaintUtils.TITLE_HEIGHT - ChartPaintUtils.MARGIN_LEFT, y + ChartPaintUtils.MARGIN_RIGHT, arrowX + ChartPaintUtils.TITLE_HEIGHT, y, arrowPaint);//斜线下
        } else {
            float tipX = minX - barWidth / 2;
            canvas.drawText(price, tipX + ChartPaintUtils.TITLE_HEIGHT + ChartPaintUtils.TITLE_PADDING, baselineY, textPaint);
            canvas.drawLine(tipX, y, tipX + ChartPaintUtils.TITLE_HEIGHT, y, arrowPaint);
            canvas.drawLine(tipX, y, tipX + ChartPaintUtils.MARGIN_LEFT, y - ChartPaintUtils.MARGIN_RIGHT, arrowPaint);
            canvas.drawLine(tipX, y, tipX + ChartPaintUtils.MARGIN_LEFT, y + ChartPaintUtils.MARGIN_RIGHT, arrowPaint);
        }

    }

    /**
     * 缩放等级小于指定时 绘制成分时价格走势
     */
    protected void drawScale(Canvas canvas, RectF rect) {
        // Draws a close-price line through bar centres and finds the max/min label positions the
        // same way drawKline does. Here mx is the bar centre, so maxX/minX add half a bar to hold
        // the right edge, as drawMax/drawMin expect.
        int k = 0;
        int d = 0;
        List<StockQuote> mlist = data.cellTradeEntities;
        centerLabelPaint.setColor(ResourceUtils.getColor(R.color.minsline));
        // mx is the centre of the current bar here, not its left edge as in drawKline.
        float mx = rect.left + barWidth / 2;
        int size = mlist.size();
        PointF lastPoint = null;
        int index = 0;
        maxX = rect.left + barWidth;
        minX = rect.left + barWidth;
        // Set once before the loop, so unlike in drawKline it is updated even when the list is
        // empty.
        hasPriceRange = data.preMinValueK != data.preMaxValueK;
        while (index < size) {
            StockQuote mData = mlist.get(index);
            float closePrice = mData.numericValue;
            if (data.preMinValueK != data.preMaxValueK) {
                if (mData.getLowerBound() == data.preMaxValueK) {
                    k++;
                    if (k == data.maxNum) {
                        maxPrice = mData.getLowerBound();
                        maxX = mx + barWidth / 2;
                    }
                }
                if (mData.numericValue == data.preMaxValueK) {
                    k++;
                    if (k == data.maxNum) {
                        maxPrice = mData.numericValue;
                        maxX = mx + barWidth / 2;
                    }
                }

                if (mData.changeRate == data.preMaxValueK) {
                    k++;
                    if (k == data.maxNum) {
                        maxPrice = mData.changeRate;
                        maxX = mx + barWidth / 2;
                    }
                }
                if (mData.getUpperBound() == data.preMinValueK) {
                    d++;
                    if (d == data.minNum) {
                        minPrice = mData.getUpperBound();
                        minX = mx + barWidth / 2;
                    }
                }
                if (mData.numericValue == data.preMinValueK) {
                    d++;
                    if (d == data.minNum) {
                        minPrice = mData.numericValue;
                        minX = mx + barWidth / 2;
                    }
                }
                if (mData.changeRate == data.preMinValueK) {
                    d++;
                    if (d == data.minNum) {
                        minPrice = mData.changeRate;
                        minX = mx + barWidth / 2;
                    }
                }
            }
            // A close outside minValueK..maxValueK advances mx but keeps lastPoint, so the line
            // bridges from the last in-range close.
            if (closePrice < data.minValueK) {
                mx += barWidth;
            } else if (closePrice > data.maxValueK) {
                mx += barWidth;
            } else {
                float nowY = rect.top + (1f
                        - (closePrice - data.minValueK) / (data.maxValueK - data.minValueK))
                        * rect.height();
                if (index > 0 && lastPoint != null) {
                    canvas.drawLine(lastPoint.x, lastPoint.y, mx, nowY,
                            centerLabelPaint);
                }
                // setPoint gets the previous point's x with the current quote, so it first fires
                // on the second in-range close.
                if (lastPoint != null){
                    setPoint(rect, lastPoint.x, mData);
                }

                lastPoint = new PointF(mx, nowY);
                mx += barWidth;
            }
            index++;
        }
    }

    /**
     * Identity hook that drawTextDate uses to turn a quote's name into an axis label.
     */
    protected String formatTime(String date) {
        return date;
    }

    /**
     * Empty hook called from drawScale.
     */
    protected void setPoint(RectF rect, float mx, StockQuote mData) {

    }


    /**
     * 绘制最下面日期
     */
    protected void drawTextDate(Canvas canvas, RectF rect) {
        // Labels sit below rect by the grid spacing plus the axis label spacing. Only the first
        // and last quotes are labelled, the first left-aligned and the last right-aligned, each
        // inset by ChartDimens.pointRadius.
        float y = rect.bottom + ChartSizes.gridSpacing + ChartDimens.axisLabelSpacing;
        List<StockQuote> tradeLst = data.cellTradeEntities;
        if (tradeLst == null || tradeLst.isEmpty()) return;
        int lstSize = tradeLst.size();
        String date0 = formatTime(tradeLst.get(0).getName());
        String date1 = formatTime(tradeLst.get(lstSize - 1).getName());
        labelPaint.setColor(ResourceUtils.getColor(R.color.klinetext));
        canvas.drawText(date0, (rect.left + ChartDimens.pointRadius), y, labelPaint);
        canvas.drawText(date1, (rect.right - labelPaint.measureText(date1) - ChartDimens.pointRadius), y, labelPaint);
    }

    /** 绘制竖线 */
    protected void drawVerticalLine(RectF rect) {
        int count = viewport.gridCount;
        if (count < 1) return;
        float width = rect.width() / (count + 1);
        float y = rect.top + viewport.topOffset;

        float x = rect.left + width;
        for (int i = 0; i < count; i++) {
            canvas.drawLine(x, y, x, rect.bottom, gridPaint);
            x += width;
        }
    }

    @Override
    public void drawContent() {
        // Without data only the base is drawn, and no release is sent.
        if (!hasData()) {
            drawBase();
            return;
        }
        drawVerticalLine(chartRect);
        // Exactly one of these paths runs, and it sets the high/low fields read just below.
        if (isZoomedOut()) {
            drawScale(canvas, candleRect);//绘制分时价格走势
        } else {
            drawKline(canvas, candleRect);
            drawMainIndex();//绘制主图指标
        }
        // Uses the fields set by the pass above; the text size reuses ChartSizes.topMargin.
        if (hasPriceRange) {
            textPaint.setColor(ResourceUtils.getColor(R.color.hs_text_primary));
            textPaint.setTextSize(ChartSizes.topMargin);
            drawMax(canvas, textPaint, candleRect, maxPrice, maxX);
            drawMin(canvas, textPaint, candleRect, minPrice, minX);

        }

        drawTextDate(canvas, chartRect);
        drawLastPriceLine();
        drawMaxMinText();
        onDrawExtras();
        // While no touch is active, each draw passes the last quote to notifyRelease.
        if (!touched) {
            StockQuote entity = getLastEntity();
            if (entity != null && touchEvent != null) {
                touchEvent.notifyRelease(entity);
            }
        }
    }

    /** 绘制触摸浮层 */
    @Override
    public void drawOverlay() {
        if (data == null) return;
        // A pageIndex outside the current list draws nothing.
        if (pageIndex < 0 || pageIndex > data.cellTradeEntities.size() - 1) {
            return;
        }
        float childWidth = (barWidth);
        // Centre of the touched bar, measured from x 0 rather than from candleRect.left: pageIndex
        // 3 with barWidth 10 gives 35.
        float x = pageIndex * childWidth + childWidth / 2;
        StockQuote model = data.cellTradeEntities.get(pageIndex);
        // The subclass hook draws first, then the marker, then the price touch from touchEvent, so
        // later layers paint over earlier ones.
        drawSelfTouch(model, x, viewHeight);
        drawMarker(model, x, viewHeight);
        if (touchEvent != null) {
            touchEvent.drawPriceTouch(canvas, model, x, viewHeight, data, fullScreen, pageIndex, getTouchIndex());
        }
    }

    /**
     * Empty hook that drawOverlay runs before the marker.
     */
    protected void drawSelfTouch(StockQuote model,float x, float y) {

    }
}
