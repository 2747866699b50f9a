/*
 * Draws the price area and indicator sub-panels of a minute-style stock chart onto the canvas held
 * by BaseServer, turning the value ranges stored in data into pixel Y positions. Every draw method
 * reads inherited state (data, canvas, candleRect, chartRect, viewport and the shared paints), so
 * that state must be set before drawing. updateBarWidth must run after candleRect and data.maxShow
 * are known, because the volume, MACD, KDJ and RSI panels all step X by barWidth. Prices are
 * mapped by valueToY using minValueMins/maxValueMins, while each indicator panel scales with its
 * own min/max taken from data. Curves are built one segment at a time, joining each present value
 * to the last one drawn.
 */
package com.draledor.stock.ui.widget.kChart.server;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.hs.kchart.server.BaseServer;
import com.hs.kchart.util.ChartUtil;
import com.dordevo.kchart.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.kChart.entity.basebean.LastDayTradeListBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.KDJItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MACDItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.RSIItem;
import com.draledor.stock.ui.widget.kChart.entity.index.KDJBean;
import com.draledor.stock.ui.widget.kChart.entity.index.RSIBean;
import com.draledor.stock.ui.widget.kChart.rect.MacdRectF;
import com.draledor.stock.ui.widget.kChart.rect.MinRectF;
import com.draledor.stock.ui.widget.kChart.utils.ChartColors;
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;
import java.util.List;

import app.chart5.ChartDimens;
import app.chart5.ChartSizes;
import app.chart5.ChartState;

/**
 * T is bounded by MinsChartData so the range fields read here (maxValueMins, maxMACD, maxKdj,
 * maxRsi and the others) are reachable through data.
 */
public abstract class AbstractIndicatorChartServer<T extends MinsChartData> extends BaseServer<T> {
    /**
     * Horizontal distance in pixels between neighbouring points; it stays 0 until updateBarWidth
     * runs, and every panel advances X by this amount.
     */
    protected float barWidth;

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * touchEvent may be null; drawOverlay checks it before use.
     */
    public AbstractIndicatorChartServer(TouchEvent touchEvent, boolean fullScreen) {
        super(touchEvent, fullScreen);
    }

    /**
     * Linear map with maxValueMins at rect.top and minValueMins at rect.bottom; e.g. min 10, max
     * 20, value 15, top 100, height 200 gives (1 - 0.5) * 200 + 100 = 200. A flat range returns
     * centerY so the division is never by zero.
     */
    protected float valueToY(float value, RectF rect) {
        if (data.maxValueMins == data.minValueMins) {
            return (rect.centerY());
        } else {
            return (1 - ((value - data.minValueMins) / (data.maxValueMins - data.minValueMins))) * rect.height() + rect.top;
        }
    }

    /**
     * Gates the hover price line in drawLastPrice.
     */
    protected boolean isHorizontalLineEnabled() {
        return ChartSettings.flagThree;
    }

    /**
     * Gates the "last price" label box that drawLastPrice draws while touched.
     */
    protected boolean isFlagOneEnabled() {
        return ChartSettings.flagOne;
    }

    protected void updateBarWidth() {
        // maxShow points have maxShow - 1 gaps, so the first point sits on the left edge and the
        // last on the right; e.g. width 480 and maxShow 241 give 2 px.
        this.barWidth = candleRect.width() / (data.maxShow - 1);
    }

    /**
     * Only the last entry of extraItems is used. Its entrust price is clamped into [low, high]
     * before a dashed line is drawn for it.
     */
    protected void drawEntrustLine(LastDayQuote lastDayQuote, float high, float low, RectF rectF) {
        ArrayList<LastDayTradeListBean> pTradeEntitysList = lastDayQuote.extraItems;
        if (CollectionUtils2.isEmptyCollection(pTradeEntitysList)) {
            return;
        }
        LastDayTradeListBean pTradeEntitysBean = pTradeEntitysList.get(pTradeEntitysList.size() - 1);
        if (pTradeEntitysBean == null) {
            return;
        }
        // The colour is set on every call because dashLinePaint is shared with drawLastPrice and
        // the KDJ/RSI reference lines, which recolour it.
        dashLinePaint.setColor(ResourceUtils.getColor(R.color.qt_entrust));
        float entrustPrice = StringUtils2.parseFloatOrZero(pTradeEntitysBean.getEntrustPrice());
        // Example: low 9.5, high 10.5 and a price of 11 draw at 10.5. drawHorizontalLine still
        // drops any value outside the price range, so the clamped line shows only if that bound
        // lies inside the range.
        if (entrustPrice < low) {
            drawHorizontalLine(low, rectF, dashLinePaint);
        } else if (entrustPrice > high) {
            drawHorizontalLine(high, rectF, dashLinePaint);
        } else {
            drawHorizontalLine(entrustPrice, rectF, dashLinePaint);
        }
    }

    @Override
    public boolean hasData() {
        // One non-null quote is enough; a list holding only nulls counts as no data.
        if (data != null && data.allMinsTradeEntitysList != null) {
            for (LastDayQuote quote : data.allMinsTradeEntitysList) {
                if (quote != null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void drawOverlay() {
        // Passes barWidth so the touch crosshair lines up with the drawn bars and points.
        if (touchEvent != null && hasData()) {
            touchEvent.drawCandleTouch(canvas, data, barWidth, viewWidth, viewHeight, fullScreen, pageIndex, getTouchIndex());
        }
    }

    /**
     * The line colour depends on how the previous close compares with the hover price. Previous
     * close below it uses the rise colour, above it the fall colour, and equal the yClose colour.
     */
    protected void drawLastPrice() {
        // hoverText is parsed as a price. Example: previous close 10.0 and hover "10.2" give the
        // rise colour. touchRectPaint takes the same colour so the label box matches the line.
        if (StringUtils2.isNonBlank(hoverText) && isHorizontalLineEnabled()) {
            float high = StringUtils2.parseFloatOrZero(hoverText);
            float nYClose = data.getPreClosePrice();
            if (nYClose < StringUtils2.parseFloatOrZero(hoverText)) {
                this.dashLinePaint.setColor(ColorUtils2.getRiseColor());
                this.touchRectPaint.setColor(ColorUtils2.getRiseColor());
            } else if (nYClose > StringUtils2.parseFloatOrZero(hoverText)) {
                this.dashLinePaint.setColor(ColorUtils2.getFallColor());
                this.touchRectPaint.setColor(ColorUtils2.getFallColor());
            } else {
                this.dashLinePaint.setColor(ResourceUtils.getColor(R.color.yClose));
                this.touchRectPaint.setColor(ResourceUtils.getColor(R.color.yClose));
            }
            drawHorizontalLine(StringUtils2.parseFloatOrZero(hoverText), candleRect, dashLinePaint);
            if (touched && isFlagOneEnabled()) {
                String lastPrice = ResourceUtils.getStringById(R.string.qt_last_price);
                // Centres the box on the line by starting half a leftMargin above it, clamped so
                // the box never rises above chartRect.top; the box is leftMargin tall.
                float yPosition = valueToY(high, candleRect) - ChartSizes.leftMargin / 2;
                if (yPosition < chartRect.top) {
                    yPosition = chartRect.top;
                }
                float yPositionBottom = yPosition + ChartSizes.leftMargin;
                touchTextPaint.setColor(ResourceUtils.getColor(R.color.touchText));
                touchTextPaint.setTextSize(ChartSizes.topMargin);
                // The box is as wide as the text plus pointStrokeWidth of padding on each side.
                canvas.drawRect(candleRect.left, yPosition, candleRect.left + touchTextPaint.measureText(lastPrice) + ChartSizes.pointStrokeWidth * 2, yPositionBottom, touchRectPaint);
                // The baseline sits rightMargin below the box top; X starts at chartRect.left
                // while the box starts at candleRect.left.
                canvas.drawText(lastPrice, chartRect.left + ChartSizes.pointStrokeWidth, yPosition + ChartSizes.rightMargin, touchTextPaint);
            }
        }
    }

    /**
     * The label texts are used only for their count. Lines go upward from rectF.bottom with
     * spacing (height - leftMargin) / (count - 1); e.g. height 300, leftMargin 20 and 5 labels
     * give 70 px, so the top line sits 20 px below rectF.top.
     */
    protected void drawGrid(RectF rectF) {
        float yMax = data.maxValueMins;
        float yMin = data.minValueMins;
        ArrayList<String> yLabels = ChartUtil.INSTANCE.getMaxMinTextList(yMax, yMin, viewport.topPadding, viewport.bottomPadding, candleRect, getTouchIndex());
        float startY = rectF.bottom;
        int labelCount = yLabels.size();
        float intervalY = (rectF.height() - ChartDimens.leftMargin) / (labelCount - 1);
        for (int i = 0; i < labelCount; i++) {
            canvas.drawLine(rectF.left, startY, rectF.right, startY, gridPaint);
            startY -= intervalY;
        }
    }

    /**
     * Values outside minValueMins..maxValueMins are skipped entirely. A fresh Path is built on
     * each call, so nothing carries over between lines.
     */
    protected void drawHorizontalLine(float textValue, RectF rectF, Paint paint) {
        if (!(textValue < data.minValueMins) && !(textValue > data.maxValueMins)) {
            float drawY = valueToY(textValue, rectF);
            Path dashLinePath = new Path();
            dashLinePath.moveTo(rectF.left, drawY);
            dashLinePath.lineTo(rectF.right, drawY);
            canvas.drawPath(dashLinePath, paint);
        }
    }

    /**
     * Bars start half a barWidth left of rectF.left so each is centred on its point X. A null bean
     * draws nothing, but X still advances so later bars stay aligned with their time slots.
     */
    protected void drawVolume(Canvas canvas, RectF rectF, List<? extends ChartDataBean> beans, int position, int colorPartition) {
        float entryWidth = barWidth;
        if (beans == null || beans.isEmpty()) {
            return;
        }
        float beginX = rectF.left - entryWidth / 2;
        int count = beans.size();
        // Bar heights are scaled against data.maxValueVol.
        MinRectF minRECT = new MinRectF(rectF, 0, entryWidth, data.maxValueVol, canvas);
        for (int i = 0; i < count; i++) {
            ChartDataBean bean = null;
            if (i < beans.size()) {
                bean = beans.get(i);
            }
            if (bean != null) {
                float nYClosePre = 0;
                // The colour compares the previous bean's numericValue with the current one. The
                // first bean has no predecessor, so it is compared with its own currentValue; a
                // null predecessor counts as 0.
                if (i == 0) {
                    nYClosePre = bean.currentValue;
                } else {
                    ChartDataBean preBean = beans.get(i - 1);
                    nYClosePre = preBean == null ? 0 : preBean.numericValue;
                }
                minRECT.layoutLine(bean, ChartColors.getThemeAwareColor(nYClosePre, bean.numericValue), beginX);
            }
            beginX += entryWidth;
        }

        // Only partition 0 writes the max-volume label. cjType "3" formats it as a plain number
        // with 2 decimals; anything else goes through formatVolume with the data type and security
        // code.
        if (colorPartition == 0) {
            // The "VOL " prefix appears only when viewport.showVolumeTitle is set.
            String LAB = viewport.showVolumeTitle ? "VOL " : "";
            String val = TextUtils.equals(ChartState.chart.cjType(data.dataType), "3") ?
                    (NumberFormatter.formatOrDash(String.valueOf(data.maxValueVol), 2)) :
                    (ChartState.chart.formatVolume(String.valueOf(data.maxValueVol), data.dataType, data.getSecurityCode()));
            canvas.drawText(LAB + val, rectF.left + ChartDimens.pointRadius, rectF.top + ChartSizes.rightMargin, lastLabelPaint);
        }
    }

    /**
     * Histogram bars are drawn only when the configured MACD flag equals defaultFlag, centred half
     * a bar left like the volume bars. Labels come next and the curves last, so the lines sit on
     * top of the bars.
     */
    protected void drawMacd(Canvas canvas, RectF rectF, ArrayList<LastDayQuote> lastDayQuotes, int position, int colorPartition) {
        if (lastDayQuotes == null || lastDayQuotes.isEmpty()) {
            return;
        }
        float entryWidth = barWidth;
        if (IndicatorConfig.getMacdBean().MACD == IndicatorConfig.defaultFlag) {
            float beginX = rectF.left - entryWidth / 2;
            int count = lastDayQuotes.size();
            MacdRectF zzRect = new MacdRectF(rectF, 0.5f, entryWidth, data.maxMACD, canvas);
            for (int i = 0; i < count; i++) {
                LastDayQuote bean = null;
                if (i < lastDayQuotes.size()) {
                    bean = lastDayQuotes.get(i);
                }
                if (bean != null) {
                    zzRect.layoutBar(bean, beginX);
                }
                beginX += entryWidth;
            }
        }
        if (colorPartition == 0) {
            String maxMacdText = StringUtils2.formatFixedFloat(data.maxMACD, 3);
            String minMacdText = StringUtils2.formatFixedFloat(data.minMACD, 3);
            drawMaxMinLabels(maxMacdText, minMacdText, rectF);
        }
        drawMacdCurves(lastDayQuotes, canvas, rectF, entryWidth);
    }

    // Draws the max label at the top and the min label at the bottom of the area, on the server's canvas
    private void drawMaxMinLabels(String maxText, String minText, RectF rectF) {
        // The max label's baseline is topMargin below the top; the min label's is topMargin / 2
        // above the bottom.
        canvas.drawText(maxText, rectF.left + ChartDimens.pointRadius, rectF.top + ChartSizes.topMargin, lastLabelPaint);
        canvas.drawText(minText, rectF.left + ChartDimens.pointRadius, rectF.bottom - ChartSizes.topMargin / 2, lastLabelPaint);
    }

    /**
     * Curves read indexValues1 by item key and start at rectF.left, the same X the bars are
     * centred on. The outer loop stops at the first item whose key is 3, so that item and every
     * item after it are not drawn.
     */
    private void drawMacdCurves(ArrayList<LastDayQuote> beans, Canvas canvas, RectF rectF, float entryWidth) {
        for (MACDItem item : MACDItem.getDefaultItems()) {
            if (item.key == 3) {
                break;
            }
            if (!item.visible) {
                continue;
            }
            centerLabelPaint.setColor(item.color);
            float beginX = rectF.left;
            int count = beans.size();
            PointF previousPoint = null;
            for (int i = 0; i < count; i++) {
                LastDayQuote bean = beans.get(i);
                Float val = bean != null ? bean.indexValues1.get(item.key) : null;
                if (val != null) {
                    float macd = val;
                    float y;
                    // Zero-centred scale: positives use maxMACD over the upper half, negatives use
                    // minMACD over the lower half. Example: height 100, centre 50, maxMACD 2 and
                    // macd 1 give 25; minMACD -4 and macd -2 give 50 + 0.5 * 50 = 75. Negatives
                    // land below the centre only while minMACD is negative.
                    if (macd >= 0) {
                        // 正值从中心线向上计算
                        y = rectF.centerY() - (macd / data.maxMACD) * (rectF.height() / 2);
                    } else {
                        // 负值从中心线向下计算
                        y = rectF.centerY() + ((macd / data.minMACD) * (rectF.height() / 2));
                    }
                    // previousPoint is not reset on a missing value, so the line bridges gaps and
                    // joins the next present value.
                    if (i > 0 && previousPoint != null) {
                        canvas.drawLine(previousPoint.x, previousPoint.y, beginX, y, centerLabelPaint);
                    }
                    previousPoint = new PointF(beginX, y);
                }
                beginX += entryWidth;
            }
        }
    }

    /**
     * KDJ
     */
    protected void drawKdj(Canvas canvas, RectF rectF, ArrayList<LastDayQuote> beans, int position, int colorPartition) {
        if (colorPartition == 0) {
            String maxKDJText = StringUtils2.formatFixedFloat(data.maxKdj, 3);
            String minKDJText = StringUtils2.formatFixedFloat(data.minKdj, 3);
        }
        // All drawing happens in drawKdjCurves; colorPartition is forwarded so only partition 0
        // writes the reference labels.
        drawKdjCurves(canvas, rectF, beans, position, colorPartition);
    }

    /**
     * Draws one polyline per visible item from indexValues2, scaled by minKdj/maxKdj over rectF.
     * Then up to three reference lines from the configured KDJ bean follow, each drawn only when
     * its text is non-blank and parses to a value of at least 0.
     */
    private void drawKdjCurves(Canvas canvas, RectF rectF, ArrayList<LastDayQuote> beans, int position, int colorPartition) {
        //画KDJ的曲线
        float entryWidth = barWidth;
        for (KDJItem item : KDJItem.getDefaultItems()) {
            // A null or empty list ends the loop before any curve is drawn, but the reference
            // lines below still run.
            if (beans == null || beans.size() == 0) {
                break;
            }
            if (!item.visible) {
                continue;
            }
            centerLabelPaint.setColor(item.color);
            float beginX = rectF.left;
            int count = beans.size();
            PointF previousPoint = null;
            for (int i = 0; i < count; i++) {
                LastDayQuote bean = null;
                if (i < beans.size()) {
                    bean = beans.get(i);
                }
                Float val = bean != null ? bean.indexValues2.get(item.key) : null;
                if (val != null) {
                    float y = val;
                    // Example: minKdj 0, maxKdj 100, value 80, height 200 and top 10 give 0.2 *
                    // 200 + 10 = 50.
                    float drawY = (1 - ((y - data.minKdj) / (data.maxKdj - data.minKdj))) * rectF.height() + rectF.top;
                    if (i > 0 && previousPoint != null) {
                        canvas.drawLine(previousPoint.x, previousPoint.y, beginX, drawY, centerLabelPaint);
                    }
                    previousPoint = new PointF(beginX, drawY);
                }
                beginX += entryWidth;
            }
        }

        //画KDJ的三条基准线，可选
        KDJBean kdjBean = IndicatorConfig.getKdjBean();
        // All three reference lines share this colour.
        dashLinePaint.setColor(ResourceUtils.getColor(R.color.qt_k_multi_index));
        //画上边的基准线
        if (StringUtils2.isNonBlank(kdjBean.up) && StringUtils2.parseFloatOrZero(kdjBean.up) >= 0) {
            float textValue = StringUtils2.parseFloatOrZero(kdjBean.up);
            drawPriceLine(textValue, data.maxKdj, data.minKdj, rectF, dashLinePaint);
            // The label Y uses candleRect's height and top, not rectF's. It is then moved down by
            // gridWidth, but never above candleRect.top + maxLabelCount; e.g. drawY 5, gridWidth
            // 2, top 0 and maxLabelCount 10 give 7, which is raised to 10.
            float drawY = (1 - ((textValue - data.minKdj) / (data.maxKdj - data.minKdj))) * candleRect.height() + candleRect.top;
            if (colorPartition == 0) {
                if (drawY + ChartDimens.gridWidth < candleRect.top + ChartDimens.maxLabelCount) {
                    drawY = candleRect.top + ChartDimens.maxLabelCount;
                } else {
                    drawY = drawY + ChartDimens.gridWidth;
                }
                canvas.drawText(kdjBean.up, rectF.left + ChartDimens.pointRadius, drawY, lastLabelPaint);
            }
        }
        //画中间的基准线
        if (StringUtils2.isNonBlank(kdjBean.middle) && StringUtils2.parseFloatOrZero(kdjBean.middle) >= 0) {
            // Same steps as the upper line, with the middle value and its own text as the label.
            float textValue = StringUtils2.parseFloatOrZero(kdjBean.middle);
            drawPriceLine(textValue, data.maxKdj, data.minKdj, rectF, dashLinePaint);
            float drawY = (1 - ((textValue - data.minKdj) / (data.maxKdj - data.minKdj))) * candleRect.height() + candleRect.top;
            if (colorPartition == 0) {
                if (drawY + ChartDimens.gridWidth < candleRect.top + ChartDimens.maxLabelCount) {
                    drawY = candleRect.top + ChartDimens.maxLabelCount;
                } else {
                    drawY = drawY + ChartDimens.gridWidth;
                }
                canvas.drawText(kdjBean.middle, rectF.left + ChartDimens.pointRadius, drawY, lastLabelPaint);
            }
        }
        //画下边的基准线
        if (StringUtils2.isNonBlank(kdjBean.down) && StringUtils2.parseFloatOrZero(kdjBean.down) >= 0) {
            // Same steps again for the lower value.
            float textValue = StringUtils2.parseFloatOrZero(kdjBean.down);
            drawPriceLine(textValue, data.maxKdj, data.minKdj, rectF, dashLinePaint);
            float drawY = (1 - ((textValue - data.minKdj) / (data.maxKdj - data.minKdj))) * candleRect.height() + candleRect.top;
            if (colorPartition == 0) {
                if (drawY + ChartDimens.gridWidth < candleRect.top + ChartDimens.maxLabelCount) {
                    drawY = candleRect.top + ChartDimens.maxLabelCount;
                } else {
                    drawY = drawY + ChartDimens.gridWidth;
                }
                canvas.drawText(kdjBean.down, rectF.left + ChartDimens.pointRadius, drawY, lastLabelPaint);
            }
        }
    }

    /**
     * RSI
     */
    protected void drawRsi(Canvas canvas, RectF rectF, ArrayList<LastDayQuote> beans, int position, int colorPartition) {
        if (colorPartition == 0) {
            String maxRSIText = StringUtils2.formatFixedFloat(data.maxRsi, 3);
            String minRSIText = StringUtils2.formatFixedFloat(data.minRsi, 3);
        }
        drawRsiCurves(canvas, rectF, beans, position, colorPartition);
    }

    /**
     * Same structure as the KDJ drawing, but values come from indexValues3 and are scaled by
     * minRsi/maxRsi, and the reference lines come from the configured RSI bean.
     */
    private void drawRsiCurves(Canvas canvas, RectF rectF, ArrayList<LastDayQuote> beans, int position, int colorPartition) {
        //画RSI的曲线
        float entryWidth = barWidth;
        for (RSIItem item : RSIItem.getDefaultItems()) {
            if (beans == null || beans.size() == 0) {
                break;
            }
            if (!item.visible) {
                continue;
            }
            centerLabelPaint.setColor(item.color);
            float beginX = rectF.left;
            int count = beans.size();
            PointF previousPoint = null;
            for (int i = 0; i < count; i++) {
                LastDayQuote bean = null;
                if (i < beans.size()) {
                    bean = beans.get(i);
                }
                Float val = bean != null ? bean.indexValues3.get(item.key) : null;
                if (val != null) {
                    float y = val;
                    // Example: minRsi 20, maxRsi 80, value 50, height 120 and top 0 give 0.5 * 120
                    // = 60.
                    float drawY = (1 - ((y - data.minRsi) / (data.maxRsi - data.minRsi))) * rectF.height() + rectF.top;
                    if (i > 0 && previousPoint != null) {
                        canvas.drawLine(previousPoint.x, previousPoint.y, beginX, drawY, centerLabelPaint);
                    }
                    previousPoint = new PointF(beginX, drawY);
                }
                beginX += entryWidth;
            }
        }

        //画RSI的三条基准线，可选
        RSIBean rsiBean = IndicatorConfig.getRsiBean();
        // Shares the KDJ reference-line colour.
        dashLinePaint.setColor(ResourceUtils.getColor(R.color.qt_k_multi_index));
        //画上边的基准线
        if (StringUtils2.isNonBlank(rsiBean.up) && StringUtils2.parseFloatOrZero(rsiBean.up) >= 0) {
            float textValue = StringUtils2.parseFloatOrZero(rsiBean.up);
            drawPriceLine(textValue, data.maxRsi, data.minRsi, rectF, dashLinePaint);
            // As with KDJ, the label Y uses candleRect geometry, is moved down by gridWidth and is
            // held at or below candleRect.top + maxLabelCount.
            float drawY = (1 - ((textValue - data.minRsi) / (data.maxRsi - data.minRsi))) * candleRect.height() + candleRect.top;
            if (colorPartition == 0) {
                if (drawY + ChartDimens.gridWidth < candleRect.top + ChartDimens.maxLabelCount) {
                    drawY = candleRect.top + ChartDimens.maxLabelCount;
                } else {
                    drawY = drawY + ChartDimens.gridWidth;
                }
                canvas.drawText(rsiBean.up, rectF.left + ChartDimens.pointRadius, drawY, lastLabelPaint);
            }
        }
        //画中间的基准线
        if (StringUtils2.isNonBlank(rsiBean.middle) && StringUtils2.parseFloatOrZero(rsiBean.middle) >= 0) {
            // Middle line; it follows the same drawing and label placement as the upper one.
            float textValue = StringUtils2.parseFloatOrZero(rsiBean.middle);
            drawPriceLine(textValue, data.maxRsi, data.minRsi, rectF, dashLinePaint);
            float drawY = (1 - ((textValue - data.minRsi) / (data.maxRsi - data.minRsi))) * candleRect.height() + candleRect.top;
            if (colorPartition == 0) {
                if (drawY + ChartDimens.gridWidth < candleRect.top + ChartDimens.maxLabelCount) {
                    drawY = candleRect.top + ChartDimens.maxLabelCount;
                } else {
                    drawY = drawY + ChartDimens.gridWidth;
                }
                canvas.drawText(rsiBean.middle, rectF.left + ChartDimens.pointRadius, drawY, lastLabelPaint);
            }
        }
        //画下边的基准线
        if (StringUtils2.isNonBlank(rsiBean.down) && StringUtils2.parseFloatOrZero(rsiBean.down) >= 0) {
            // Lower line; same steps, labelled with its configured text.
            float textValue = StringUtils2.parseFloatOrZero(rsiBean.down);
            drawPriceLine(textValue, data.maxRsi, data.minRsi, rectF, dashLinePaint);
            float drawY = (1 - ((textValue - data.minRsi) / (data.maxRsi - data.minRsi))) * candleRect.height() + candleRect.top;
            if (colorPartition == 0) {
                if (drawY + ChartDimens.gridWidth < candleRect.top + ChartDimens.maxLabelCount) {
                    drawY = candleRect.top + ChartDimens.maxLabelCount;
                } else {
                    drawY = drawY + ChartDimens.gridWidth;
                }
                canvas.drawText(rsiBean.down, rectF.left + ChartDimens.pointRadius, drawY, lastLabelPaint);
            }
        }
    }
}
