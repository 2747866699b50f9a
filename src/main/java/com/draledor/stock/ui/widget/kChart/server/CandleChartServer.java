/*
 * Draws the price pane of a candle chart: axis price labels and grid lines, a dashed line at the
 * hover price with an optional label box, and filled bars for flagged candles. Y positions come
 * from AxisUtil.getValue using data.maxValueK, data.minValueK and the axis type from getYAxisType.
 * In log mode, labels and grid lines are placed by their parsed values inside priceRect; otherwise
 * they are spaced evenly upward from the bottom. The class also holds bar width, zoom, mode and a
 * ChartDataWindow whose first index gives the first visible candle.
 */
package com.draledor.stock.ui.widget.kChart.server;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.hs.kchart.config.YAxis;
import com.hs.kchart.rect.CandleMainRectF;
import com.hs.kchart.server.BaseServer;
import com.hs.kchart.util.AxisUtil;
import com.hs.kchart.util.ChartUtil;
import com.dordevo.kchart.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.AbstractKlineChartBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote;
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow;
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings;
import viewtype.CachedFloatHolder;

import java.util.ArrayList;
import java.util.List;

import app.chart5.ChartDimens;
import app.chart5.ChartSizes;

/**
 * V is the element type of data.allKlineTradeEntities and is cast without a check in
 * getLastEntity.
 */
public abstract class CandleChartServer<T extends AbstractKlineChartBean, V extends StockQuote> extends BaseServer<T> {

    protected Paint arrowPaint;
    //缺口区域的矩形画笔
    protected Paint gapPaint;

    protected float barWidth;//烛头 K线宽度
    protected float gapWidth;

    protected float maxBarWidth;
    protected int mode = 0;
    /**
     * Set by drawMaxMinText from the ends of the label list when that list is not empty.
     */
    protected String lastLabel = "";
    protected String firstLabel = "";

    /**
     * Created only by the four-argument constructor; getStartIndex reads it.
     */
    private ChartDataWindow indexHelper;

    protected Context context;

    /**
     * Built once, on the first log-scale draw, from the rectangle in use then (minus leftMargin at
     * the top), and reused after that.
     */
    protected RectF priceRect;
    protected int count;

    protected float baseSpacing;

    /**
     * Calls the two-argument constructor first, so baseSpacing is already 8dp before barWidth
     * copies it. gapWidth is 30% of it, 2.4 if baseSpacing is 8 px, and maxBarWidth multiplies
     * barWidth by the cached factor.
     */
    public CandleChartServer(TouchEvent event, boolean fullScreen, ChartDataWindow.LoadCallback loadCallback, Context context) {
        this(event, fullScreen);
        this.barWidth = baseSpacing;
        maxBarWidth = this.barWidth * CachedFloatHolder.INSTANCE.getValue();
        gapWidth = baseSpacing * 0.3f;
        this.context = context;
        this.indexHelper = new ChartDataWindow();
        indexHelper.setWhenIndexFirst0Callback(loadCallback);
    }

    /**
     * The superclass constructor has already run initPaints, so initPaints2 only adds the arrow
     * and gap paints. getYAxisType is called here, so an override runs before subclass field
     * initializers.
     */
    public CandleChartServer(TouchEvent event, boolean openOrClose) {
        super(event, openOrClose);
        baseSpacing = UiUtil.dipToPxInt(8);
        if (touchEvent != null) {
            touchEvent.yAxisType = getYAxisType();
        }
        initPaints2();
    }

    private void initPaints2() {
        arrowPaint = new Paint();
        arrowPaint.setColor(ResourceUtils.getColor(R.color.arrow));
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStrokeWidth(1);
        arrowPaint.setStyle(Paint.Style.STROKE);

        //gapPaint
        gapPaint = new Paint();
        gapPaint.setColor(ResourceUtils.getColor(R.color.qt_k_gap));
        gapPaint.setAntiAlias(true);
        gapPaint.setStrokeWidth(3);
        gapPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws only for candles ranked before ChartSettings.selectedIndex that are suspended or
     * aboveMax. A suspended candle spans amplitude to its lower bound; otherwise the span is its
     * upper bound to high. Each end is inset by 0.25dp. The parameter candleRect hides the field:
     * x starts at the parameter's centerX, while y and the right edge use the field.
     */
    protected void drawRangeBar(V candle, CandleMainRectF candleRect) {
        if (candle.rank < ChartSettings.selectedIndex && (candle.suspended || candle.aboveMax)) {
            if (candle.suspended) {
                float minY = AxisUtil.INSTANCE.getValue(candle.amplitude, data.maxValueK, data.minValueK, this.candleRect, getYAxisType()) + UiUtil.dipToPxFloat(0.25F);
                float maxY = AxisUtil.INSTANCE.getValue(candle.getLowerBound(), data.maxValueK, data.minValueK, this.candleRect, getYAxisType()) - UiUtil.dipToPxFloat(0.25F);
                canvas.drawRect(candleRect.centerX(), minY, this.candleRect.right, maxY, gapPaint);
            } else {
                float minY = AxisUtil.INSTANCE.getValue(candle.getUpperBound(), data.maxValueK, data.minValueK, this.candleRect, getYAxisType()) + UiUtil.dipToPxFloat(0.25F);
                float maxY = AxisUtil.INSTANCE.getValue(candle.high, data.maxValueK, data.minValueK, this.candleRect, getYAxisType()) - UiUtil.dipToPxFloat(0.25F);
                canvas.drawRect(candleRect.centerX(), minY, this.candleRect.right, maxY, gapPaint);
            }
        }
    }

    /**
     * Needs non-blank hoverText and flagThree. The hover price is compared with the previous
     * close: preClose 10 and hover "10.5" pick the rise color, a lower hover picks the fall color,
     * and an equal one picks yClose. The same color goes to the dashed line and the label box.
     */
    protected void drawLastPriceLine() {
        if (!TextFormatUtils.isNonBlank(hoverText) || !isLastPriceEnabled()) {
            return;
        }

        //previous close price
        float preClosePrice = data.getPreClosePrice();
        float hoverPrice = TextFormatUtils.parseFloatOrZero(hoverText);

        if (preClosePrice < TextFormatUtils.parseFloatOrZero(hoverText)) {
            dashLinePaint.setColor(ColorUtils2.getRiseColor());
            touchRectPaint.setColor(ColorUtils2.getRiseColor());
        } else if (preClosePrice > TextFormatUtils.parseFloatOrZero(hoverText)) {
            dashLinePaint.setColor(ColorUtils2.getFallColor());
            touchRectPaint.setColor(ColorUtils2.getFallColor());
        } else {
            dashLinePaint.setColor(ResourceUtils.getColor(R.color.yClose));
            touchRectPaint.setColor(ResourceUtils.getColor(R.color.yClose));
        }

        drawHorizontalLine(hoverPrice, this.candleRect, dashLinePaint);

        // The label box appears only while touched and when flagOne is set.
        if (!touched || !isTouchTextEnabled()) {
            return;
        }
        String prefix = ResourceUtils.getStringById(R.string.qt_last_price);
        float y = AxisUtil.INSTANCE.getValue(hoverPrice, data.maxValueK, data.minValueK, this.candleRect, getYAxisType());

        // The box is ChartSizes.leftMargin tall and centered on the price. Its top is clamped to
        // chartRect.top, so a price at y = 5 with margin 20 starts the box at the top and not at
        // −5.
        float startY = y - ChartSizes.leftMargin / 2;

        if (startY < chartRect.top) {
            startY = chartRect.top;
        }

        float endY = startY + ChartSizes.leftMargin;

        //画背景
        touchTextPaint.setColor(ResourceUtils.getColor(R.color.touchText));
        touchTextPaint.setTextSize(ChartSizes.topMargin);

        // The box starts at candleRect.left and is as wide as the prefix plus two
        // pointStrokeWidth, while the text starts at chartRect.left.
        canvas.drawRect(candleRect.left, startY, candleRect.left + touchTextPaint.measureText(prefix) + ChartSizes.pointStrokeWidth * 2, endY, touchRectPaint);
        //画文字

        canvas.drawText(prefix, chartRect.left + ChartSizes.pointStrokeWidth, startY + ChartSizes.rightMargin, touchTextPaint);
    }

    protected void drawMaxMinText() {
        ArrayList<String> label = ChartUtil.INSTANCE.getCandleMaxMinTextList(data.maxValueK, data.minValueK, viewport.topPadding, viewport.bottomPadding, candleRect, getTouchIndex());
        textPaint.setColor(ResourceUtils.getColor(R.color.klinetext));
        if (!CollectionUtils2.isEmptyCollection(label)) {
            firstLabel = label.get(0);
            lastLabel = label.get(label.size() - 1);
        }

        drawAxisTexts(label, textPaint, true, false);
    }

    /**
     * The list runs bottom to top: index 0 is the lowest price and the last entry is the highest.
     * In linear mode, five labels on height 220 with margin 20 are 50 apart, starting strokeWidth
     * above the bottom. In log mode, each label is placed by its own parsed value between the
     * first and last entries.
     */
    protected void drawAxisTexts(ArrayList<String> texts, Paint paint, boolean left, boolean outside) {

        int count = texts.size();
        float rowSpace = (this.chartRect.height() - ChartDimens.leftMargin) / (count - 1);
        float currentY = this.chartRect.bottom - ChartDimens.strokeWidth;//整个表当前y坐标
        float drawX;
        for (int r = 0; r < count; r++) {
            String text = texts.get(r);
            if (left) {
                if (outside) {
                    // The added space leaves a gap between an outside left label and the chart
                    // edge.
                    float width = paint.measureText(text + " ");
                    drawX = this.chartRect.left - width;
                } else {
                    drawX = this.chartRect.left + ChartDimens.pointRadius;
                }
            } else {
                if (outside) {
                    drawX = this.chartRect.right;
                } else {
                    float width = paint.measureText(text);
                    drawX = this.chartRect.right - width - ChartDimens.pointRadius;
                }
            }

            if (isYAxisVisible() && YAxis.INSTANCE.isLog()) {
                if (priceRect == null) {
                    priceRect = new RectF(chartRect.left, this.chartRect.top + ChartDimens.leftMargin, this.chartRect.right, this.chartRect.bottom);
                }
                currentY = AxisUtil.INSTANCE.getValue(TextFormatUtils.parseFloatOrZero(text), TextFormatUtils.parseFloatOrZero(texts.get(texts.size() - 1)), TextFormatUtils.parseFloatOrZero(texts.get(0)), priceRect, getYAxisType()) - ChartDimens.strokeWidth;
                canvas.drawText(text, drawX, currentY, paint);
            } else {
                canvas.drawText(text, drawX, currentY, paint);
                currentY = currentY - rowSpace;
            }

        }
    }

    /**
     * Values outside minValueK..maxValueK draw nothing, so the line never leaves the price range.
     */
    protected void drawHorizontalLine(float value, RectF mainRect, Paint paint) {
        if (value < data.minValueK || value > data.maxValueK) {
            return;
        }

        float y = AxisUtil.INSTANCE.getValue(value, data.maxValueK, data.minValueK, mainRect, getYAxisType());
        Path path = new Path();
        path.moveTo(mainRect.left, y);
        path.lineTo(mainRect.right, y);
        canvas.drawPath(path, paint);
    }

    /**
     * Builds the same label list as drawMaxMinText and draws one grid line per label. In linear
     * mode the first line is rect.bottom itself, and the lines end leftMargin below the top.
     */
    protected void drawAxisLines(RectF rect) {
        float startX = rect.left;
        float endX = rect.right;
        ArrayList<String> priceTexts = ChartUtil.INSTANCE.getCandleMaxMinTextList(data.maxValueK, data.minValueK, viewport.topPadding, viewport.bottomPadding, candleRect, getTouchIndex());
        float currentY = rect.bottom;
        int linesCount = priceTexts.size();
        float axisGap = (rect.height() - ChartDimens.leftMargin) / (linesCount - 1);
        for (int r = 0; r < linesCount; r++) {
            //对数坐标
            if (isYAxisVisible() && YAxis.INSTANCE.isLog()) {
                String text = priceTexts.get(r);
                if (priceRect == null) {
                    priceRect = new RectF(rect.left, rect.top + ChartDimens.leftMargin, rect.right, rect.bottom);
                }
                currentY = AxisUtil.INSTANCE.getValue(TextFormatUtils.parseFloatOrZero(text), TextFormatUtils.parseFloatOrZero(priceTexts.get(priceTexts.size() - 1)), TextFormatUtils.parseFloatOrZero(priceTexts.get(0)), priceRect, getYAxisType());
                canvas.drawLine(startX, currentY, endX, currentY, gridPaint);
            } else {
                canvas.drawLine(startX, currentY, endX, currentY, gridPaint);
                currentY = currentY - axisGap;
            }
        }
    }

    /**
     * When an override returns false, labels and lines keep even spacing even if the log axis is
     * active.
     */
    protected boolean isYAxisVisible() {
        return true;
    }

    protected String getYAxisType() {
        return YAxis.INSTANCE.getCANDLE_YAXIS_TYPE();
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** The index of the first candle in view. */
    public int getStartIndex() {
        return indexHelper.first;
    }

    /**
     * Returns null when the list is empty; otherwise the cast to V is not checked.
     */
    @SuppressWarnings("unchecked")
    protected V getLastEntity() {
        List<?> list = data.allKlineTradeEntities;
        if (!CollectionUtils2.isEmptyCollection(list)) {
            return (V) list.get(list.size() - 1);
        } else {
            return null;
        }
    }

    public int getCount() {
        return count;
    }

    protected boolean isLastPriceEnabled() {
        return ChartSettings.flagThree;
    }

    protected boolean isTouchTextEnabled() {
        return ChartSettings.flagOne;
    }

    public void setBarWidthAndZoom(float barWidth, float zoom) {
        this.barWidth = barWidth;
        this.zoom = zoom;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Stricter than the base check: the candle list must also be non-empty.
     */
    @Override
    public boolean hasData() {
        return data != null && !CollectionUtils2.isEmptyCollection(data.allKlineTradeEntities);
    }
}
