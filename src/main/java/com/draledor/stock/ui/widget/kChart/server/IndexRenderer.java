/*
 * Draws the lower indicator pane of a K-line chart, showing one technical indicator at a time as
 * chosen by the inherited extraText string. drawContent draws the vertical grid lines across
 * chartRect, then hands candleRect to the draw method for that indicator. Most of these methods
 * write the max and min labels with drawRangeLabels and then trace one polyline per visible item.
 * The items read their values from their own indexValues map on each entry of
 * data.cellTradeEntities, and scale them with a max/min pair held on data. drawOverlay later gives
 * the same max/min pair to the TouchEvent, so the touch readout uses the same vertical scale as
 * the lines. All methods share the inherited canvas, paints, barWidth and data.
 */
package com.draledor.stock.ui.widget.kChart.server;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.dordevo.kchart.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ARBRItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.AbstractKlineChartBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MAVOLItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MACDItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinuteTradeEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.OBVItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.PSYItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.CCIItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.VRItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.WRItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.KDJItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.RSIItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.DMAItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.EMVItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.HVItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IVItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MtmLineItem;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity;
import com.draledor.stock.ui.widget.kChart.entity.index.KDJBean;
import com.draledor.stock.ui.widget.kChart.entity.index.RSIBean;
import com.draledor.stock.ui.widget.kChart.rect.StickReckF;
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;
import com.draledor.stock.ui.widget.kChart.utils.QuoteUtils2;
import com.draledor.stock.ui.widget.kChart.utils.StockTypeUtils;

import java.util.HashMap;
import java.util.List;

import app.chart5.ChartDimens;
import app.chart5.ChartSizes;
import app.chart5.ChartState;

/**
 * Adds the indicator drawing on top of CandleChartServer, which supplies the canvas, the
 * rectangles, the paints, barWidth, viewport, extraText and the data bean. Every series puts bar i
 * at x = rect.left + i * barWidth (plus half a bar for line points), so lines and sticks line up
 * column by column with the main chart.
 */
public class IndexRenderer<T extends AbstractKlineChartBean, V extends StockQuote> extends CandleChartServer<T, V> {
    /**
     * Turns the moving-average lines of the VOL pane on or off. It has no effect on the volume
     * sticks or the max-volume label, and it starts as true.
     */
    private boolean volumeTextVisible = true;

    /**
     * Passes every argument to CandleChartServer unchanged; this class adds no state of its own
     * except volumeTextVisible.
     */
    public IndexRenderer(TouchEvent touchEvent, boolean fullScreen,
                         ChartDataWindow.LoadCallback loadCallback, Context context) {
        super(touchEvent, fullScreen, loadCallback, context);
    }

    /**
     * Draws the volume pane: one stick per entry, the largest volume as a label in the top-left
     * corner, and then the volume moving averages when volumeTextVisible is set. It returns early
     * on a null or empty list, so drawVolMa never sees an empty point list when reached from here.
     */
    private void drawVol(Canvas canvas, RectF rect) {
        List<V> cellList = data.cellTradeEntities;
        if (cellList == null || cellList.isEmpty()) {
            return;
        }
        // The sticks are drawn only when the VOL setting in IndicatorConfig equals defaultFlag.
        // The max label and the MA lines are drawn either way.
        if (IndicatorConfig.getVolBean().VOL == IndicatorConfig.defaultFlag) {
            StickReckF stickReckF;
            float left = rect.left;
            int size = cellList.size();
            for (int i = 0; i < size; i++) {
                // Minute data (TechnicalIndexEntity) casts each entry to MinuteTradeEntity and
                // passes both maxima plus dataType to the stick. The other path scales against
                // maxValueVol alone.
                if (data instanceof TechnicalIndexEntity) {
                    MinuteTradeEntity tradeEntity = (MinuteTradeEntity) cellList.get(i);
                    stickReckF = new StickReckF(rect, tradeEntity, data.maxValueVol, data.maxValueVolume, left, barWidth, data.dataType);
                } else {
                    V tradeEntity = cellList.get(i);
                    stickReckF = new StickReckF(rect, tradeEntity, data.maxValueVol, left, barWidth);
                }
                stickReckF.drawStick(canvas);
                // Sticks start at rect.left with no half-bar offset, because each StickReckF gets
                // the bar's left edge and its width.
                left += barWidth;
            }
        }
        // When cjType for this dataType is "3", the label is maxValueVolume formatted to two
        // decimals. Otherwise it is maxValueVol passed through the chart's volume formatter
        // together with the numeric dataType and the code.
        String maxVolStr = TextUtils.equals(ChartState.chart.cjType(data.dataType), "3")
                ? NumberFormatter.formatOrDash(String.valueOf(data.maxValueVolume), 2)
                : ChartState.chart.formatVolume(String.valueOf(data.maxValueVol),
                Integer.valueOf(data.dataType), data.code);
        textPaint.setColor(ResourceUtils.getColor(R.color.klinetext));
        canvas.drawText(maxVolStr, rect.left + ChartDimens.pointRadius, rect.top + ChartSizes.rightMargin,
                textPaint);
        // The label is drawn before the MA lines, so any line that crosses the label is painted
        // over it.
        if (isVolumeTextVisible()) {
            drawVolMa(canvas, rect);
        }
    }

    /**
     * Draws one polyline per visible MAVOL item from the indexValues7 map of each entry. Unlike
     * the min-max series, its scale starts at zero: a value of 0 sits on rect.bottom and the
     * chosen maximum sits on rect.top.
     */
    private void drawVolMa(Canvas canvas, RectF rect) {
        List<V> pointList = data.cellTradeEntities;
        List<MAVOLItem> items = MAVOLItem.getDefaultItems();
        if (!CollectionUtils2.isEmptyCollection(items)) {
            for (MAVOLItem tab : items) {
                if (!tab.visible) {
                    continue;
                }
                centerLabelPaint.setColor(tab.color);
                // The scale maximum is chosen the same way for every item. It is maxValueVolume
                // when isTargetCode holds for dataType, and maxValueVol otherwise.
                double maxVolume = QuoteUtils2.isTargetCode(data.dataType) ? data.maxValueVolume : data.maxValueVol;
                // Line points sit at the centre of each bar, half a bar to the right of the
                // stick's left edge.
                float left = rect.left + barWidth / 2;
                PointF preDrawPoint = null;
                int size = pointList.size();
                for (int i = 0; i < size; i++) {
                    // A missing value for this key still moves x one bar forward, so later points
                    // stay in their own columns.
                    Double value = pointList.get(i).indexValues7.get(tab.key);
                    // preDrawPoint is not cleared here, so the next value that is present joins
                    // straight back to the last drawn point and the line runs across the gap.
                    if (value == null) {
                        left += barWidth;
                        continue;
                    }
                    // With maxVolume 1000, value 250, height 200 and top 0, heightRatio is 1 -
                    // 0.25 = 0.75 and y is 150, three quarters of the way down.
                    double heightRatio = 1d - (value / maxVolume);
                    float y = (float) (rect.top + heightRatio * rect.height());
                    // The first point drawn has no predecessor, so it only sets preDrawPoint. Each
                    // later point draws a segment from the point before it.
                    if (i > 0 && preDrawPoint != null) {
                        canvas.drawLine(preDrawPoint.x, preDrawPoint.y, left, y, centerLabelPaint);
                    }
                    preDrawPoint = new PointF(left, y);
                    left += barWidth;
                }
            }
        }
    }

    /**
     * The HV pane takes its bounds from data.getMax and data.getMIn with the key "HV". It passes
     * those same values to drawHvLines, so the labels and the line scale always agree.
     */
    private void drawHv(Canvas canvas, RectF rect) {
        float maxHv = data.getMax("HV");
        float minHv = data.getMIn("HV");
        String yStart = TextFormatUtils.formatFixedFloat(maxHv, 3);
        String yEnd = TextFormatUtils.formatFixedFloat(minHv, 3);

        drawRangeLabels(yStart, yEnd, rect);
        drawHvLines(canvas, rect, maxHv, minHv);
    }

    /**
     * Plots each visible HV item from indexValues17, scaled between the max and min it is given
     * rather than between fields on data.
     */
    private void drawHvLines(Canvas canvas, RectF rect, float max, float min) {
        List<V> pointList = data.cellTradeEntities;
        List<HVItem> items = HVItem.getDefaultItems();
        for (HVItem tab : items) {
            if (!tab.visible)
                continue;
            centerLabelPaint.setColor(tab.color);
            // x is reset to the first bar's centre for each item, so all items share the same
            // columns.
            float x = rect.left + barWidth / 2;

            float y;
            PointF preDrawPoint = null;
            int size = pointList.size();
            for (int i = 0; i < size; i++) {
                Float value = pointList.get(i).indexValues17.get(tab.key);
                if (value == null) {
                    x += barWidth;
                    continue;
                }
                // The value is normalised so max maps to rect.top and min to rect.bottom. With min
                // 10, max 30, value 25, height 200 and top 0, the fraction is 0.75, heightRatio is 0.25
                // and y is 50. The HV, IV, VR, WR, ARBR, DMA, CCI, MTM, KDJ, RSI, PSY, OBV and EMV
                // lines all use this scheme with their own max and min.
                float heightRatio = 1f - ((value - min) / (max - min));
                y = heightRatio * rect.height() + rect.top;
                if (i > 0 && preDrawPoint != null) {
                    canvas.drawLine(preDrawPoint.x, preDrawPoint.y, x, y, centerLabelPaint);
                }
                preDrawPoint = new PointF(x, y);
                x += barWidth;
            }
        }
    }

    /**
     * IV is drawn only when StockTypeUtils.isSpecialCode accepts dataType; for any other type the
     * pane stays empty apart from the grid lines. drawSelectedIndex applies the same check, so no
     * touch readout appears either.
     */
    private void drawIv(Canvas canvas, RectF rect) {
        if (!StockTypeUtils.isSpecialCode(data.dataType)) {
            return;
        }
        String yStart = TextFormatUtils.formatFixedFloat(data.maxIv, 3);
        String yEnd = TextFormatUtils.formatFixedFloat(data.minIv, 3);

        drawRangeLabels(yStart, yEnd, rect);
        drawIvLines(canvas, rect);
    }

    /**
     * Draws gridCount evenly spaced vertical grid lines that leave a gap at both edges. With width
     * 400 and gridCount 3 the spacing is 100, and the lines fall 100, 200 and 300 from the left
     * edge. A count below 1 draws nothing. The drawing goes to the inherited canvas field.
     */
    private void drawVerticalLine(RectF refRect) {
        int count = viewport.gridCount;
        if (count < 1) {
            return;
        }
        // Dividing by count + 1 gives count + 1 equal gaps, so no line lands on either border of
        // the rectangle.
        float spacing = refRect.width() / (count + 1);
        float currentLineTopX = refRect.left + spacing;
        for (int i = 0; i < count; i++) {
            canvas.drawLine(currentLineTopX, refRect.top, currentLineTopX,
                    refRect.bottom, gridPaint);
            currentLineTopX += spacing;
        }
    }

    /**
     * Plots each visible IV item from indexValues18, scaled between data.minIv and data.maxIv, the
     * same pair drawIv prints as labels.
     */
    private void drawIvLines(Canvas canvas, RectF rect) {
        List<V> pointList = data.cellTradeEntities;
        List<IVItem> items = IVItem.getDefaultItems();
        for (IVItem tab : items) {
            if (!tab.visible)
                continue;
            centerLabelPaint.setColor(tab.color);
            float x = rect.left + barWidth / 2;

            float y;
            PointF preDrawPoint = null;
            int size = pointList.size();
            for (int i = 0; i < size; i++) {
                Float value = pointList.get(i).indexValues18.get(tab.key);
                if (value == null) {
                    x += barWidth;
                    continue;
                }
                // This uses the same min-to-max mapping as the HV lines, with the IV bounds held
                // on data.
                float heightRatio = 1f - ((value - data.minIv) / (data.maxIv - data.minIv));
                y = heightRatio * rect.height() + rect.top;
                if (i > 0 && preDrawPoint != null) {
                    canvas.drawLine(preDrawPoint.x, preDrawPoint.y, x, y, centerLabelPaint);
                }
                preDrawPoint = new PointF(x, y);
                x += barWidth;
            }
        }
    }

    /**
     * The VR bounds are doubles, so they are formatted with formatFixedDouble to three decimals.
     * drawVrLines reads the same fields for its scale.
     */
    private void drawVr(Canvas canvas, RectF rect) {
        String yStart = TextFormatUtils.formatFixedDouble(data.maxVr, 3);
        String yEnd = TextFormatUtils.formatFixedDouble(data.minVr, 3);

        drawRangeLabels(yStart, yEnd, rect);
        drawVrLines(canvas, rect);
    }

    /**
     * Plots each visible VR item from indexValues13, whose values are Double. The math runs in
     * double and is cast to float only for the final y.
     */
    private void drawVrLines(Canvas canvas, RectF rect) {
        List<V> pointList = data.cellTradeEntities;
        List<VRItem> items = VRItem.getDefaultItems();
        for (VRItem tab : items) {
            if (!tab.visible)
                continue;
            centerLabelPaint.setColor(tab.color);
            float x = rect.left + barWidth / 2;
            PointF preDrawPoint = null;
            int size = pointList.size();
            for (int i = 0; i < size; i++) {
                Double value = pointList.get(i).indexValues13.get(tab.key);
                if (value == null) {
                    x += barWidth;
                    continue;
                }
                // The mapping is the same as for HV. Because of operator precedence, the division
                // happens before the subtraction from 1 even though there are no extra
                // parentheses.
                double heightRatio = 1d - (value - data.minVr) / (data.maxVr - data.minVr);
                float y = (float) (heightRatio * rect.height() + rect.top);
                if (i > 0 && preDrawPoint != null) {
                    canvas.drawLine(preDrawPoint.x, preDrawPoint.y, x, y, centerLabelPaint);
                }
                preDrawPoint = new PointF(x, y);
                x += barWidth;
            }
        }
    }

    /**
     * Prints the WR max and min, then draws the WR lines scaled between the same two fields.
     */
    private void drawWr(Canvas canvas, RectF rect) {
        String yStart = TextFormatUtils.formatFixedFloat(data.maxWr, 3);
        String yEnd = TextFormatUtils.formatFixedFloat(data.minWr, 3);

        drawRangeLabels(yStart, yEnd, rect);
        drawWrLines(canvas, rect);
    }

    /**
     * Plots each visible WR item from indexValues14, scaled between data.minWr and data.maxWr.
     */
    private void drawWrLines(Canvas canvas, RectF rect) {
        List<V> pointList = data.cellTradeEntities;
        List<WRItem> items = WRItem.getDefaultItems();
        for (WRItem tab : items) {
            if (!tab.visible)
                continue;
            centerLabelPaint.setColor(tab.color);
            float x = rect.left + barWidth / 2;
            float y;
            PointF preDrawPoint = null;
            int size = pointList.size();
            for (int i = 0; i < size; i++) {
                Float value = pointList.get(i).indexValues14.get(tab.key);
                if (value == null) {
                    x += barWidth;
                    continue;
                }
                float heightRatio = 1f - ((value - data.minWr) / (data.maxWr - data.minWr));
                y = heightRatio * rect.height() + rect.top;
                if (i > 0 && preDrawPoint != null) {
                    canvas.drawLine(preDrawPoint.x, preDrawPoint.y, x, y, centerLabelPaint);
                }
                preDrawPoint = new PointF(x, y);
                x += barWidth;
            }
        }
    }


    /**
     * Prints the ARBR bounds and then draws the ARBR lines scaled between the same fields.
     */
    private void drawArbr(Canvas canvas, RectF rect) {
        String yStart = TextFormatUtils.formatFixedFloat(data.maxArbr, 3);
        String yEnd = TextFormatUtils.formatFixedFloat(data.minArbr, 3);

        drawRangeLabels(yStart, yEnd, rect);
        drawArbrLines(canvas, rect);
    }

    /**
     * Plots each visible ARBR item from indexValues8, scaled between data.minArbr and
     * data.maxArbr.
     */
    private void drawArbrLines(Canvas canvas, RectF rect) {
        List<V> pointList = data.cellTradeEntities;
        List<ARBRItem> items = ARBRItem.getDefaultItems();
        for (ARBRItem tab : items) {
            if (!tab.visible)
                continue;
            centerLabelPaint.setColor(tab.color);
            float x = rect.left + barWidth / 2;
            float y;
            PointF preDrawPoint = null;
            int size = pointList.size();
            for (int i = 0; i < size; i++) {
                Float value = pointList.get(i).indexValues8.get(tab.key);
                if (value == null) {
                    x += barWidth;
                    continue;
                }
                float heightRatio = 1f - ((value - data.minArbr) / (data.maxArbr - data.minArbr));
                y = heightRatio * rect.height() + rect.top;
                if (i > 0 && preDrawPoint != null) {
                    canvas.drawLine(preDrawPoint.x, preDrawPoint.y, x, y, centerLabelPaint);
                }
                preDrawPoint = new PointF(x, y);
                x += barWidth;
            }
        }
    }

    /**
     * Prints the DMA bounds and then draws the DMA lines scaled between the same fields.
     */
    private void drawDma(Canvas canvas, RectF rect) {
        String yStart = TextFormatUtils.formatFixedFloat(data.maxDma, 3);
        String yEnd = TextFormatUtils.formatFixedFloat(data.minDma, 3);

        drawRangeLabels(yStart, yEnd, rect);
        drawDmaLines(canvas, rect);
    }

    /**
     * Plots each visible DMA item from indexValues10, scaled between data.minDma and data.maxDma.
     */
    private void drawDmaLines(Canvas canvas, RectF rect) {
        List<V> pointList = data.cellTradeEntities;
        List<DMAItem> items = DMAItem.getDefaultItems();
        for (DMAItem tab : items) {
            if (!tab.visible)
                continue;
            centerLabelPaint.setColor(tab.color);
            float x = rect.left + barWidth / 2;
            float y;
            PointF preDrawPoint = null;
            int size = pointList.size();
            for (int i = 0; i < size; i++) {
                Float value = pointList.get(i).indexValues10.get(tab.key);
                if (value == null) {
                    x += barWidth;
                    continue;
                }
                float heightRatio = 1f - ((value - data.minDma) / (data.maxDma - data.minDma));
                y = heightRatio * rect.height() + rect.top;
                if (i > 0 && preDrawPoint != null) {
                    canvas.drawLine(preDrawPoint.x, preDrawPoint.y, x, y, centerLabelPaint);
                }
                preDrawPoint = new PointF(x, y);
                x += barWidth;
            }
        }
    }

    /**
     * Prints the CCI bounds and then draws the CCI lines scaled between the same fields.
     */
    private void drawCci(Canvas canvas, RectF rect) {
        String yStart = TextFormatUtils.formatFixedFloat(data.maxCci, 3);
        String yEnd = TextFormatUtils.formatFixedFloat(data.minCci, 3);

        drawRangeLabels(yStart, yEnd, rect);
        drawCciLines(canvas, rect);
    }

    /**
     * Plots each visible CCI item from indexValues9, scaled between data.minCci and data.maxCci.
     */
    private void drawCciLines(Canvas canvas, RectF rect) {
        List<V> pointList = data.cellTradeEntities;
        List<CCIItem> items = CCIItem.getDefaultItems();
        for (CCIItem tab : items) {
            if (!tab.visible)
                continue;
            centerLabelPaint.setColor(tab.color);
            float x = rect.left + barWidth / 2;
            float y;
            PointF preDrawPoint = null;
            int size = pointList.size();
            for (int i = 0; i < size; i++) {
                Float value = pointList.get(i).indexValues9.get(tab.key);
                if (value == null) {
                    x += barWidth;
                    continue;
                }
                float heightRatio = 1f - ((value - data.minCci) / (data.maxCci - data.minCci));
                y = heightRatio * rect.height() + rect.top;
                if (i > 0 && preDrawPoint != null) {
                    canvas.drawLine(preDrawPoint.x, preDrawPoint.y, x, y, centerLabelPaint);
                }
                preDrawPoint = new PointF(x, y);
                x += barWidth;
            }
        }
    }

    /**
     * Draws the MACD pane in three layers, in this order: the histogram sticks, then the max and
     * min labels, then the lines from drawMacdBars. Later layers paint over earlier ones. It
     * returns early on a null or empty list, which also keeps drawMacdBars from running on one.
     */
    private void drawMacd(Canvas canvas, RectF rect) {
        List<V> cellList = data.cellTradeEntities;
        if (cellList == null || cellList.isEmpty()) {
            return;
        }
        // The sticks are drawn only when the MACD setting equals defaultFlag. The labels and lines
        // are drawn whatever the setting.
        if (IndicatorConfig.getMacdBean().MACD == IndicatorConfig.defaultFlag) {
            V tradeEntity;
            float left = rect.left;
            int size = cellList.size();
            for (int i = 0; i < size; i++) {
                tradeEntity = cellList.get(i);
                // the stick draws itself onto the canvas in its constructor
                new StickReckF(rect, 1.0F, tradeEntity, data.maxMACD, left, barWidth, canvas);
                left += barWidth;
            }
        }
        // These labels print maxMACD and minMACD, which are also the two scales drawMacdBars uses
        // for the upper and lower halves.
        String yStart = TextFormatUtils.formatFixedFloat(data.maxMACD, 3);
        String yEnd = TextFormatUtils.formatFixedFloat(data.minMACD, 3);
        drawRangeLabels(yStart, yEnd, rect);
        drawMacdBars(canvas, rect);
    }

    /**
     * Prints the MTM bounds and then draws the MTM lines scaled between the same fields.
     */
    private void drawMtm(Canvas canvas, RectF rect) {
        String yStart = TextFormatUtils.formatFixedFloat(data.maxMtm, 3);
        String yEnd = TextFormatUtils.formatFixedFloat(data.minMtm, 3);

        drawRangeLabels(yStart, yEnd, rect);
        drawMtmLines(canvas, rect);
    }

    /**
     * Unlike the other series, MTM items come from MtmLineItem.createMtmItems(). They are filtered
     * on selected rather than visible, and their values are looked up in indexValues11 by
     * tab.index rather than tab.key.
     */
    private void drawMtmLines(Canvas canvas, RectF rect) {
        List<V> pointList = data.cellTradeEntities;
        List<MtmLineItem> items = MtmLineItem.createMtmItems();
        for (MtmLineItem tab : items) {
            // Items that are not selected are skipped entirely, and their x positions are never
            // computed.
            if (!tab.selected)
                continue;
            centerLabelPaint.setColor(tab.color);
            float x = rect.left + barWidth / 2;
            float y;
            PointF preDrawPoint = null;
            int size = pointList.size();
            for (int i = 0; i < size; i++) {
                // A null value here covers both a missing index and a bar that has no MTM value;
                // either way only x moves forward.
                Float value = pointList.get(i).indexValues11.get(tab.index);
                if (value == null) {
                    x += barWidth;
                    continue;
                }
                float heightRatio = 1f - ((value - data.minMtm) / (data.maxMtm - data.minMtm));
                y = heightRatio * rect.height() + rect.top;
                if (i > 0 && preDrawPoint != null) {
                    canvas.drawLine(preDrawPoint.x, preDrawPoint.y, x, y, centerLabelPaint);
                }
                preDrawPoint = new PointF(x, y);
                x += barWidth;
            }
        }
    }

    /**
     * Despite its name, this draws MACD lines, not bars, from indexValues1. Zero sits on the
     * vertical centre of rect, so positive and negative values each get half the height, scaled on
     * their own.
     */
    private void drawMacdBars(Canvas canvas, RectF rect) {
        List<V> items = data.cellTradeEntities;
        List<MACDItem> tabs = MACDItem.getDefaultItems();
        // The items are walked in list order, and the break below stops at the first item whose
        // key is 3. Any item listed after it is never drawn, even if its key is lower.
        for (MACDItem tab : tabs) {
            // items from key 3 on are not drawn as lines
            if (tab.key == 3) {
                break;
            }
            if (!tab.visible)
                continue;
            centerLabelPaint.setColor(tab.color);
            float x = rect.left + barWidth / 2;
            // y starts at 0 only so that it is definitely assigned; every point that is used sets
            // it in one of the two branches below.
            float y = 0;
            PointF preDrawPoint = null;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                Float value = items.get(i).indexValues1.get(tab.key);
                if (value == null) {
                    x += barWidth;
                    continue;
                }
                // For values at or above zero, with maxMACD 4, value 2, height 200 and centerY
                // 100, heightRatio is 0.5 and y is 100 - 0.5 * 100 = 50.
                if (value >= 0) {
                    float heightRatio = value / data.maxMACD;
                    y = rect.centerY() - heightRatio * (rect.height() / 2);
                } else {
                    // minMACD is expected to be negative, so dividing a negative value by it gives
                    // a positive ratio. With minMACD -4, value -1, height 200 and centerY 100, the
                    // ratio is 0.25 and y is 125, below the centre.
                    float heightRatio = value / data.minMACD;
                    y = rect.centerY() + heightRatio * (rect.height() / 2);
                }
                if (i > 0 && preDrawPoint != null) {
                    canvas.drawLine(preDrawPoint.x, preDrawPoint.y, x, y, centerLabelPaint);
                }
                preDrawPoint = new PointF(x, y);
                x += barWidth;
            }
        }
    }

    /**
     * The KDJ pane draws its lines and, through drawKdjLines, the configured reference levels.
     * drawRangeLabels is not called for this pane.
     */
    private void drawKdj(Canvas canvas, RectF rect) {
        String yStart = TextFormatUtils.formatFixedFloat(data.maxKdj, 3);
        String yEnd = TextFormatUtils.formatFixedFloat(data.minKdj, 3);

        drawKdjLines(canvas, rect);

    }

    /**
     * Plots each visible KDJ item from indexValues2, scaled between data.minKdj and data.maxKdj.
     * It then draws the reference levels on top of the lines.
     */
    private void drawKdjLines(Canvas canvas, RectF rect) {
        List<V> items = data.cellTradeEntities;
        List<KDJItem> tabs = KDJItem.getDefaultItems();
        for (KDJItem tab : tabs) {
            if (!tab.visible)
                continue;
            centerLabelPaint.setColor(tab.color);
            float x = rect.left + barWidth / 2;
            float y;
            PointF preDrawPoint = null;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                Float value = items.get(i).indexValues2.get(tab.key);
                if (value == null) {
                    x += barWidth;
                    continue;
                }
                float heightRatio = 1f - ((value - data.minKdj) / (data.maxKdj - data.minKdj));
                y = heightRatio * rect.height() + rect.top;
                if (i > 0 && preDrawPoint != null) {
                    canvas.drawLine(preDrawPoint.x, preDrawPoint.y, x, y, centerLabelPaint);
                }
                preDrawPoint = new PointF(x, y);
                x += barWidth;
            }
        }
        // The reference levels are drawn after all lines, so the dashed lines and their text sit
        // above the KDJ curves.
        drawKdjLabels(canvas, rect);
    }

    /**
     * Draws up to three dashed reference levels (up, middle, down) from the KDJ settings in
     * IndicatorConfig, each with its value printed at the left edge. A level is drawn only when
     * its text is not blank and it parses to zero or more, so negative levels are skipped.
     */
    private void drawKdjLabels(Canvas canvas, RectF rect) {
        if (data == null)
            return;

        KDJBean kdjbean = IndicatorConfig.getKdjBean();

        // The three levels share one dash colour, set once before any of them is drawn.
        dashLinePaint.setColor(ResourceUtils.getColor(R.color.qt_k_multi_index));
        // Blank text is rejected first, so parseFloatOrZero turning it into 0 cannot produce a
        // zero-level line.
        if (TextFormatUtils.isNonBlank(kdjbean.up) && TextFormatUtils.parseFloatOrZero(kdjbean.up) >= 0) {
            drawPriceLine(TextFormatUtils.parseFloatOrZero(kdjbean.up), data.maxKdj, data.minKdj, rect, dashLinePaint);
            // The text position is computed against candleRect, not rect. With minKdj 0, maxKdj
            // 100, up "80", height 200 and top 10, the product is 0.2 * 200 = 40, and adding top
            // and gridWidth gives about 51.
            float y = (1 - (TextFormatUtils.parseFloatOrZero(kdjbean.up) - data.minKdj) / (data.maxKdj - data.minKdj)) * candleRect.height();
            y += candleRect.top + ChartDimens.gridWidth;

            // Keeps the label from rising above candleRect.top + maxLabelCount. A level at or
            // beyond the maximum is printed at that floor instead of being cut off at the top
            // edge.
            if (y < candleRect.top + ChartDimens.maxLabelCount) {
                y = candleRect.top + ChartDimens.maxLabelCount;
            }

            canvas.drawText(kdjbean.up, rect.left + ChartDimens.pointRadius, y, lastLabelPaint);
        }

        // The middle level follows the same steps as the up level, with the same blank and
        // negative checks and the same clamp near the top.
        if (TextFormatUtils.isNonBlank(kdjbean.middle) && TextFormatUtils.parseFloatOrZero(kdjbean.middle) >= 0) {
            drawPriceLine(TextFormatUtils.parseFloatOrZero(kdjbean.middle), data.maxKdj, data.minKdj, rect, dashLinePaint);
            float y = (1 - (TextFormatUtils.parseFloatOrZero(kdjbean.middle) - data.minKdj) / (data.maxKdj - data.minKdj)) * candleRect.height();
            y += candleRect.top + ChartDimens.gridWidth;

            if (y < candleRect.top + ChartDimens.maxLabelCount) {
                y = candleRect.top + ChartDimens.maxLabelCount;
            }
            canvas.drawText(kdjbean.middle, rect.left + ChartDimens.pointRadius, y, lastLabelPaint);
        }

        // The down level follows the same steps again. Because only the top is clamped, a level
        // below minKdj can put its text below the pane.
        if (TextFormatUtils.isNonBlank(kdjbean.down) && TextFormatUtils.parseFloatOrZero(kdjbean.down) >= 0) {
            drawPriceLine(TextFormatUtils.parseFloatOrZero(kdjbean.down), data.maxKdj, data.minKdj, rect, dashLinePaint);
            float y = (1 - (TextFormatUtils.parseFloatOrZero(kdjbean.down) - data.minKdj) / (data.maxKdj - data.minKdj)) * candleRect.height();
            y += candleRect.top + ChartDimens.gridWidth;

            if (y < candleRect.top + ChartDimens.maxLabelCount) {
                y = candleRect.top + ChartDimens.maxLabelCount;
            }
            canvas.drawText(kdjbean.down, rect.left + ChartDimens.pointRadius, y, lastLabelPaint);
        }
    }

    /**
     * Like KDJ, the RSI pane draws its lines and reference levels but no max/min range labels.
     */
    private void drawRsi(Canvas canvas, RectF rect) {
        String yStart = TextFormatUtils.formatFixedFloat(data.maxRsi, 3);
        String yEnd = TextFormatUtils.formatFixedFloat(data.minRsi, 3);

        drawRsiLines(canvas, rect);
    }

    /**
     * Plots each visible RSI item from indexValues3, scaled between data.minRsi and data.maxRsi.
     * It then adds the RSI reference levels above the lines.
     */
    private void drawRsiLines(Canvas canvas, RectF rect) {
        List<V> items = data.cellTradeEntities;
        List<RSIItem> tabs = RSIItem.getDefaultItems();
        for (RSIItem tab : tabs) {
            if (!tab.visible)
                continue;
            centerLabelPaint.setColor(tab.color);
            float x = rect.left + barWidth / 2;
            float y;
            PointF preDrawPoint = null;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                Float value = items.get(i).indexValues3.get(tab.key);
                if (value == null) {
                    x += barWidth;
                    continue;
                }
                float heightRatio = 1f - ((value - data.minRsi) / (data.maxRsi - data.minRsi));
                y = heightRatio * rect.height() + rect.top;
                if (i > 0 && preDrawPoint != null) {
                    canvas.drawLine(preDrawPoint.x, preDrawPoint.y, x, y, centerLabelPaint);
                }
                preDrawPoint = new PointF(x, y);
                x += barWidth;
            }
        }
        // The levels come last so that they sit on top of the RSI curves.
        drawRsiLabels(canvas, rect);
    }

    /**
     * This mirrors drawKdjLabels, but takes its up, middle and down texts from the RSI settings
     * and scales them with the RSI bounds. Blank or negative levels are skipped, and labels are
     * clamped near the top of candleRect.
     */
    private void drawRsiLabels(Canvas canvas, RectF rect) {
        if (data == null)
            return;

        RSIBean rsibean = IndicatorConfig.getRsiBean();

        dashLinePaint.setColor(ResourceUtils.getColor(R.color.qt_k_multi_index));
        // An up level of "70" with minRsi 0, maxRsi 100 and height 200 places the text 60 below
        // candleRect.top, plus gridWidth.
        if (TextFormatUtils.isNonBlank(rsibean.up) && TextFormatUtils.parseFloatOrZero(rsibean.up) >= 0) {
            drawPriceLine(TextFormatUtils.parseFloatOrZero(rsibean.up), data.maxRsi, data.minRsi, rect, dashLinePaint);
            float y = (1 - (TextFormatUtils.parseFloatOrZero(rsibean.up) - data.minRsi) / (data.maxRsi - data.minRsi)) * candleRect.height();
            y += candleRect.top + ChartDimens.gridWidth;

            if (y < candleRect.top + ChartDimens.maxLabelCount) {
                y = candleRect.top + ChartDimens.maxLabelCount;
            }

            canvas.drawText(rsibean.up, rect.left + ChartDimens.pointRadius, y, lastLabelPaint);
        }

        if (TextFormatUtils.isNonBlank(rsibean.middle) && TextFormatUtils.parseFloatOrZero(rsibean.middle) >= 0) {
            drawPriceLine(TextFormatUtils.parseFloatOrZero(rsibean.middle), data.maxRsi, data.minRsi, rect, dashLinePaint);
            float y = (1 - (TextFormatUtils.parseFloatOrZero(rsibean.middle) - data.minRsi) / (data.maxRsi - data.minRsi)) * candleRect.height();
            y += candleRect.top + ChartDimens.gridWidth;

            if (y < candleRect.top + ChartDimens.maxLabelCount) {
                y = candleRect.top + ChartDimens.maxLabelCount;
            }
            canvas.drawText(rsibean.middle, rect.left + ChartDimens.pointRadius, y, lastLabelPaint);
        }

        if (TextFormatUtils.isNonBlank(rsibean.down) && TextFormatUtils.parseFloatOrZero(rsibean.down) >= 0) {
            drawPriceLine(TextFormatUtils.parseFloatOrZero(rsibean.down), data.maxRsi, data.minRsi, rect, dashLinePaint);
            float y = (1 - (TextFormatUtils.parseFloatOrZero(rsibean.down) - data.minRsi) / (data.maxRsi - data.minRsi)) * candleRect.height();
            y += candleRect.top + ChartDimens.gridWidth;

            if (y < candleRect.top + ChartDimens.maxLabelCount) {
                y = candleRect.top + ChartDimens.maxLabelCount;
            }
            canvas.drawText(rsibean.down, rect.left + ChartDimens.pointRadius, y, lastLabelPaint);
        }
    }

    /**
     * Prints the PSY bounds and then draws the PSY lines scaled between the same fields.
     */
    private void drawPsy(Canvas canvas, RectF rect) {
        String yStart = TextFormatUtils.formatFixedFloat(data.maxPsy, 3);
        String yEnd = TextFormatUtils.formatFixedFloat(data.minPsy, 3);

        drawRangeLabels(yStart, yEnd, rect);
        drawPsyLines(canvas, rect);
    }

    /**
     * Plots each visible PSY item from indexValues12, scaled between data.minPsy and data.maxPsy.
     */
    private void drawPsyLines(Canvas canvas, RectF rect) {
        List<V> pointList = data.cellTradeEntities;
        List<PSYItem> items = PSYItem.getDefaultItems();
        for (PSYItem tab : items) {
            if (!tab.visible)
                continue;
            centerLabelPaint.setColor(tab.color);
            float x = rect.left + barWidth / 2;
            float y;
            PointF preDrawPoint = null;
            int size = pointList.size();
            for (int i = 0; i < size; i++) {
                Float value = pointList.get(i).indexValues12.get(tab.key);
                if (value == null) {
                    x += barWidth;
                    continue;
                }
                float heightRatio = 1f - ((value - data.minPsy) / (data.maxPsy - data.minPsy));
                y = heightRatio * rect.height() + rect.top;
                if (i > 0 && preDrawPoint != null) {
                    canvas.drawLine(preDrawPoint.x, preDrawPoint.y, x, y, centerLabelPaint);
                }
                preDrawPoint = new PointF(x, y);
                x += barWidth;
            }
        }
    }

    /**
     * The OBV bounds go through NumberFormatter.formatAbsolute as strings instead of the fixed
     * three-decimal float format used by most other panes.
     */
    private void drawObv(Canvas canvas, RectF rect) {
        String yStart = NumberFormatter.formatAbsolute(String.valueOf(data.maxObv), 3);
        String yEnd = NumberFormatter.formatAbsolute(String.valueOf(data.minObv), 3);

        drawRangeLabels(yStart, yEnd, rect);
        drawObvLines(canvas, rect);
    }

    /**
     * Plots each visible OBV item from indexValues15, a map of Double values. The scaling is done
     * in double before y is cast to float.
     */
    private void drawObvLines(Canvas canvas, RectF rect) {
        List<V> pointList = data.cellTradeEntities;
        List<OBVItem> items = OBVItem.getDefaultItems();
        for (OBVItem tab : items) {
            if (!tab.visible)
                continue;
            centerLabelPaint.setColor(tab.color);
            float x = rect.left + barWidth / 2;

            float y;
            PointF preDrawPoint = null;
            int size = pointList.size();
            for (int i = 0; i < size; i++) {
                Double value = pointList.get(i).indexValues15.get(tab.key);
                if (value == null) {
                    x += barWidth;
                    continue;
                }
                // The mapping is the same as for HV: minObv maps to rect.bottom and maxObv to
                // rect.top.
                double heightRatio = 1d - (value - data.minObv) / (data.maxObv - data.minObv);
                y = (float) (heightRatio * rect.height() + rect.top);
                if (i > 0 && preDrawPoint != null) {
                    canvas.drawLine(preDrawPoint.x, preDrawPoint.y, x, y, centerLabelPaint);
                }
                preDrawPoint = new PointF(x, y);
                x += barWidth;
            }
        }
    }

    /**
     * Prints the EMV bounds as doubles to three decimals and then draws the EMV lines scaled
     * between the same fields.
     */
    private void drawEmv(Canvas canvas, RectF rect) {
        String yStart = TextFormatUtils.formatFixedDouble(data.maxEmv, 3);
        String yEnd = TextFormatUtils.formatFixedDouble(data.minEmv, 3);

        drawRangeLabels(yStart, yEnd, rect);
        drawEmvLines(canvas, rect);
    }

    /**
     * Plots each visible EMV item from indexValues16, using double arithmetic, between data.minEmv
     * and data.maxEmv.
     */
    private void drawEmvLines(Canvas canvas, RectF rect) {
        List<V> pointList = data.cellTradeEntities;
        List<EMVItem> items = EMVItem.getDefaultItems();
        for (EMVItem tab : items) {
            if (!tab.visible)
                continue;
            centerLabelPaint.setColor(tab.color);
            float x = rect.left + barWidth / 2;

            float y;
            PointF preDrawPoint = null;
            int size = pointList.size();
            for (int i = 0; i < size; i++) {
                Double value = pointList.get(i).indexValues16.get(tab.key);
                if (value == null) {
                    x += barWidth;
                    continue;
                }
                double heightRatio = 1d - (value - data.minEmv) / (data.maxEmv - data.minEmv);
                y = (float) (heightRatio * rect.height() + rect.top);
                if (i > 0 && preDrawPoint != null) {
                    canvas.drawLine(preDrawPoint.x, preDrawPoint.y, x, y, centerLabelPaint);
                }
                preDrawPoint = new PointF(x, y);
                x += barWidth;
            }
        }
    }

    /**
     * Writes the max text at the top-left and the min text at the bottom-left of rect, both inset
     * by pointRadius and both drawn with lastLabelPaint. It draws on the inherited canvas field,
     * not on a passed canvas.
     */
    private void drawRangeLabels(String maxStr, String minStr, RectF rect) {
        canvas.drawText(maxStr, rect.left + ChartDimens.pointRadius, rect.top + ChartSizes.rightMargin,
                lastLabelPaint);
        // The min text baseline sits half of topMargin above the bottom edge, which keeps the text
        // inside the pane.
        canvas.drawText(minStr, rect.left + ChartDimens.pointRadius, rect.bottom - ChartSizes.topMargin / 2,
                lastLabelPaint);
    }

    /**
     * Picks the max/min pair that the current pane uses and passes it, with the bars and the view
     * size, to touchEvent.drawIndexTouch. It returns without drawing when data is null, extraText
     * is blank or there is no touch handler.
     */
    private void drawSelectedIndex(Canvas canvas, TouchEvent touctEvent, float viewWidth,
                                   float viewHeight) {
        if (data == null) {
            return;
        }
        if (TextFormatUtils.isBlank(extraText)) {
            return;
        }
        if (null == touctEvent) {
            return;
        }
        double max;
        double min;
        // Most cases copy the same two fields that the matching drawXxx method uses, so the touch
        // readout maps positions exactly as the lines do.
        switch (extraText) {
            case "ARBR":
                max = data.maxArbr;
                min = data.minArbr;
                break;
            case "CCI":
                max = data.maxCci;
                min = data.minCci;
                break;
            case "DMA":
                max = data.maxDma;
                min = data.minDma;
                break;
            case "EMV":
                max = data.maxEmv;
                min = data.minEmv;
                break;
            case "KDJ":
                max = data.maxKdj;
                min = data.minKdj;
                break;
            case "MACD":
                max = data.maxMACD;
                min = data.minMACD;
                break;
            case "MTM":
                max = data.maxMtm;
                min = data.minMtm;
                break;
            case "OBV":
                max = data.maxObv;
                min = data.minObv;
                break;
            case "PSY":
                max = data.maxPsy;
                min = data.minPsy;
                break;
            case "RSI":
                max = data.maxRsi;
                min = data.minRsi;
                break;
            case "VR":
                max = data.maxVr;
                min = data.minVr;
                break;
            case "WR":
                max = data.maxWr;
                min = data.minWr;
                break;
            // IV applies the same isSpecialCode check as drawIv and returns early, so non-special
            // types get no touch readout.
            case "IV":
                if (!StockTypeUtils.isSpecialCode(data.dataType)) {
                    return;
                }
                max = data.maxIv;
                min = data.minIv;
                break;
            // HV bounds are read from data.multi_value under "HV", as a map keyed by
            // AbstractKlineChartBean.MAX and MIN, instead of through the getMax and getMIn calls
            // used by drawHv.
            case "HV":
                HashMap hvMap = (HashMap) data.multi_value.get("HV");
                // If there is no HV map, the readout still runs, with a range of 0 to 0.
                if (hvMap == null) {
                    max = 0;
                    min = 0;
                    break;
                }
                Float maxValue = (Float) hvMap.get(AbstractKlineChartBean.MAX);
                Float minValue = (Float) hvMap.get(AbstractKlineChartBean.MIN);
                // If the HV map is present but either bound is missing, no readout is drawn at
                // all, unlike the missing-map case above.
                if (maxValue == null || minValue == null) {
                    return;
                }
                max = maxValue;
                min = minValue;
                break;
            // Any other value, including VOL, still reaches drawIndexTouch with max and min both
            // 0.
            default:
                max = 0;
                min = 0;
                break;
        }

        // The handler receives the pane's series list, barWidth, the view size, data, the chosen
        // range, fullScreen and pageIndex.
        touctEvent.drawIndexTouch(extraText, canvas, data.cellTradeEntities, barWidth, viewWidth,
                viewHeight, data, max, min, fullScreen, pageIndex);
    }

    /**
     * Read by drawVol to decide whether the volume moving averages are drawn.
     */
    public boolean isVolumeTextVisible() {
        return volumeTextVisible;
    }

    /**
     * The new value takes effect the next time the VOL pane is drawn; nothing here triggers a
     * redraw.
     */
    public void setVolumeTextVisible(boolean volumeTextVisible) {
        this.volumeTextVisible = volumeTextVisible;
    }

    /**
     * Entry point for the pane's content. With no data it draws only drawGrid(2) and stops.
     * Otherwise it draws the vertical grid and then the series chosen by extraText.
     */
    @Override
    public void drawContent() {
        // The grid-only path skips the vertical grid lines and every series, so an empty pane
        // still shows its frame.
        if (!hasData()) {
            drawGrid(2);
            return;
        }
        // The vertical lines use chartRect, while every series below is drawn into candleRect.
        drawVerticalLine(chartRect);
        // An extraText that matches no case draws only the vertical grid lines.
        switch (extraText) {
            case "VR":
                drawVr(canvas, candleRect);
                break;
            case "WR":
                drawWr(canvas, candleRect);
                break;
            case "ARBR":
                drawArbr(canvas, candleRect);
                break;
            case "DMA":
                drawDma(canvas, candleRect);
                break;
            case "CCI":
                drawCci(canvas, candleRect);
                break;
            case "MACD":
                drawMacd(canvas, candleRect);
                break;
            case "MTM":
                drawMtm(canvas, candleRect);
                break;
            case "KDJ":
                drawKdj(canvas, candleRect);
                break;
            case "RSI":
                drawRsi(canvas, candleRect);
                break;
            case "PSY":
                drawPsy(canvas, candleRect);
                break;
            case "OBV":
                drawObv(canvas, candleRect);
                break;
            case "EMV":
                drawEmv(canvas, candleRect);
                break;
            case "VOL":
                drawVol(canvas, candleRect);
                break;
            case "IV":
                drawIv(canvas, candleRect);
                break;
            case "HV":
                drawHv(canvas, candleRect);
                break;
        }
    }

    /**
     * Draws the touch readout after the content, so it appears on top of the indicator lines.
     */
    @Override
    public void drawOverlay() {
        drawSelectedIndex(canvas, touchEvent, viewWidth, viewHeight);
    }
}
