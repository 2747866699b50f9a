/*
 * Draws the touch crosshair overlay on a stock chart. It draws a horizontal guide line, a value
 * box at the left of the sub-chart area and, for candle and time charts, a time box along the top
 * of the chart. Candle charts also get a change-percent box on the right. Each public draw*Touch
 * method checks the touched index, calls the TouchListener in the price, time and candle cases,
 * and hands off to a draw*Label helper. setChartArea must run before any drawing, because every
 * label helper reads chartRect and subChartRect. selectedIndex is shared state that the candle and
 * line paths set and getEntityAt then adjusts.
 */
package com.draledor.stock.ui.widget.kChart.server;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.chart5.ChartSizes;
import app.chart5.ChartState;
import app.quotes.AppConfig;
import com.hs.kchart.config.YAxis;
import com.hs.kchart.util.AxisUtil;
import com.dordevo.kchart.R;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MainIndexCalculator;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinuteTradeEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.AbstractKlineChartBean;
import com.draledor.stock.ui.widget.kChart.utils.ErrorCodeClassifier;
import chartentity.StockChartEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TouchEvent {

    /**
     * Callback for touch events; onTouch gets the touched bean, its index, the coordinates and a
     * text that every call shown here passes as empty, and onRelease is sent through
     * notifyRelease.
     */
    public static interface TouchListener<T extends ChartDataBean> {
        void onTouch(T bean,
                     int index, float x, float y, String text);

        void onRelease(T bean);
    }

    /**
     * Axis type passed to AxisUtil.getYAxis when turning a pixel y into a value; it starts as the
     * candle axis type and is public so callers can switch the mapping.
     */
    public String yAxisType = YAxis.INSTANCE.getCANDLE_YAXIS_TYPE();

    /**
     * Raw-typed listener; it may be null, and every notify call checks for that before calling it.
     */
    private TouchListener listener;

    protected StockChartEntity calculator;

    /**
     * Used only with measureText to size the boxes; the text itself is drawn with textRectPaint,
     * which has the same size, typeface and alignment, so the measured widths match.
     */
    protected Paint textPaint;

    protected Paint textRectPaint;

    protected Paint rectPaint;

    protected Paint circlePaint;

    protected Paint strokePaint;

    /**
     * Main chart bounds; touches whose y falls outside them draw no crosshair line and no value
     * box.
     */
    protected RectF chartRect;

    /**
     * Area whose left edge anchors the value boxes and whose height drives the pixel-to-value
     * mapping.
     */
    protected RectF subChartRect;

    protected Paint linePaint;

    protected Context context;

    /**
     * Item index used to place the crosshair; set to the touched index, then decremented by
     * getEntityAt for each null entry it skips.
     */
    protected int selectedIndex;

    public TouchEvent(Context context) {
        this.context = context;
        initPaints();
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public void notifyRelease(ChartDataBean bean) {
        if (listener != null) {
            listener.onRelease(bean);
        }
    }

    /**
     * Must be called before any draw method; the last two rectangles are kept, and mainRect is not
     * stored.
     */
    public void setChartArea(RectF chartRect, RectF subChartRect, RectF mainRect, StockChartEntity calculator) {
        this.chartRect = chartRect;
        this.subChartRect = subChartRect;
        this.calculator = calculator;
    }

    @Deprecated
    public void drawPriceTouchLegacy(Canvas canvas, StockQuote data,
                                    float x, float y, MainIndexCalculator calculator, boolean mPointFillEnable,
                                    int j) {
        // Forwards digit -1, so drawPriceTouch's isDefaultScale check decides whether the
        // precision comes from the data type.
        drawPriceTouch(canvas, data, x, y, calculator, mPointFillEnable, j, -1);
    }

    public void drawPriceTouch(Canvas canvas, StockQuote data,
                               float x, float y, MainIndexCalculator calculator, boolean mPointFillEnable, int j,
                               int digit) {
        if (listener != null) {
            listener.onTouch(data, j, x, y, "");
        }
        // When the given digit counts as the default scale, the number of decimals is derived from
        // the data type through classifyErrorCode; otherwise the caller's digit is used as is.
        int resolvedDigit = app.format.NumberFormatter.INSTANCE.isDefaultScale(Integer.valueOf(digit))
            ? ErrorCodeClassifier.classifyErrorCode(calculator.dataType)
            : digit;
        drawPriceLabel(canvas, x, y, calculator, data, mPointFillEnable, resolvedDigit);
    }

    public void drawTimeTouch(Canvas canvas, MinuteTradeEntity data, float x, float y, TechnicalIndexEntity dataForTech,
                              float adjustedChartX, float chartY, boolean mPointFillEnable, int j, int digit) {
        if (listener != null) {
            listener.onTouch(data, j, x, y, "");
        }
        drawTimeLabel(canvas, x, y, dataForTech, data, adjustedChartX, chartY, mPointFillEnable, digit);
    }

    public void drawCandleTouch(Canvas canvas, MinsChartData data, float x, float y, float adjustedChartX,
                                boolean mPointFillEnable, int j, int digit) {
        // A negative index or missing data draws nothing and notifies no one.
        if (j < 0 || data == null) {
            return;
        }
        selectedIndex = j;
        // getEntityAt clamps the index and may step back past null entries, lowering selectedIndex
        // so that x below points at the entity actually returned.
        LastDayQuote entity = getEntityAt(data, j);
        if (entity == null) {
            return;
        }
        // The incoming x is the width of one item and becomes the item's offset; for example a
        // width of 4 at selectedIndex 10 gives 40.
        x = (x * selectedIndex);
        if (listener != null) {
            // The listener's y argument is adjustedChartX, which is also passed on as the vertical
            // position of the crosshair.
            listener.onTouch(entity, j, x, adjustedChartX, "");
        }
        // The top box text comes from ChartState.chart.minTouch, built from the entity's name and
        // the data type.
        drawCandleLabel(canvas, entity, x, adjustedChartX, data,
            ChartState.chart.minTouch(entity.getName(), data.dataType), mPointFillEnable, digit);
    }

    public void drawLineTouch(String chartType, Canvas canvas, MinsChartData data, float x, float y, float chartY,
                              boolean mPointFillEnable, int j, float dataTop, float dataBottom) {
        if (j < 0 || data == null) {
            return;
        }
        selectedIndex = j;
        LastDayQuote entity = getEntityAt(data, j);
        if (entity == null) {
            return;
        }
        // Same offset as in the candle path: per-item width times the index adjusted by
        // getEntityAt.
        x = (x * selectedIndex);
        String text = entity.text;
        // Turns HTML non-breaking-space entities in the entity text into plain spaces.
        text = text.replace("&nbsp;", " ");
        drawLineLabel(chartType, canvas, entity, x, chartY, data, dataTop, dataBottom, text, mPointFillEnable);
    }

    public void drawIndexTouch(String chartType, Canvas canvas, List<StockQuote> data, float x, float y, float chartY,
                               AbstractKlineChartBean itemData, double chartHeight, double chartWidth, boolean mPointFillEnable, int j) {
        // An index outside the list is ignored; this path never notifies the listener.
        if (j < 0 || j > (data.size() - 1)) {
            return;
        }
        // Centres x on the item: a width of 10 at index 3 gives 30 + 5 = 35.
        x = (x * j) + x / 2f;
        // chartHeight and chartWidth fill drawIndexLabel's dataTop and dataBottom, the range its
        // default branch interpolates between.
        drawIndexLabel(chartType, canvas, x, chartY, itemData, data.get(j), chartHeight, chartWidth, mPointFillEnable);
    }

    protected void drawPriceLabel(Canvas canvas, float x, float y, MainIndexCalculator data, StockQuote listCurrent,
                                  boolean mPointFillEnable, int digit) {
        RectF chartRect = this.chartRect;
        // Nothing is drawn when the touch is above or below the main chart.
        if (y < chartRect.top || y > chartRect.bottom) {
            return;
        }
        // Converts the pixel y into a price using the data's K-line max and min, the sub-chart
        // bounds and the current axis type.
        float pos = AxisUtil.INSTANCE.getYAxis(y, data.maxValueK, data.minValueK, subChartRect, this.yAxisType);

        String text = TextFormatUtils.formatFixedFloat(pos, digit);
        float textWidth = textPaint.measureText(listCurrent.text);
        Path path = new Path();
        // The guide line spans the sub-chart width at the touch height.
        path.moveTo(subChartRect.left, y);
        path.lineTo(subChartRect.right, y);
        canvas.drawPath(path, linePaint);
        // 画放大镜处的y轴颜色块
        y -= ChartSizes.leftMargin / 2;
        // The box is centred on y by moving up half of leftMargin, and clamped so it never starts
        // above the chart top; it is leftMargin tall.
        y = (y < chartRect.top) ? chartRect.top : y;
        float tempy = y + ChartSizes.leftMargin;
        // The box width is the text width plus pointStrokeWidth of padding on each side; the text
        // sits one pointStrokeWidth in, with its baseline rightMargin below the box top.
        canvas.drawRect(subChartRect.left, y, subChartRect.left + textPaint.measureText(text) + ChartSizes.pointStrokeWidth * 2,
            tempy, rectPaint);
        // 画y轴
        canvas.drawText("" + text, subChartRect.left + ChartSizes.pointStrokeWidth,
            y + ChartSizes.rightMargin, textRectPaint);

    }

    /**
     * 画蜡烛图或分时图的数据
     */
    protected void drawCandleLabel(Canvas canvas, LastDayQuote entity, float x, float y, MinsChartData data,
                                   String dateTime, boolean mPointFillEnable, int digit) {
        // Shifts x into sub-chart coordinates and clamps it between the sub-chart's left and right
        // edges.
        x = Math.min(Math.max(x + subChartRect.left, subChartRect.left), subChartRect.right);

        // Maps y linearly into [minValueMins, maxValueMins], with the bottom edge as the minimum;
        // for example min 10, max 20, height 200, bottom 300 and y 200 give 10/200*100+10 = 15.
        float highBottom = data.maxValueMins - data.minValueMins;
        float width = subChartRect.height();
        float pos = highBottom / width * (subChartRect.bottom - y) + data.minValueMins;
        // A negative digit means the precision comes from the data type.
        int resolvedDigit = digit < 0 ? ErrorCodeClassifier.classifyErrorCode(data.dataType) : digit;
        String text = TextFormatUtils.formatFixedFloat(pos, resolvedDigit);
        // The change is taken from the rounded label value, not the raw pos; with text 15.00 and
        // Yclose 12 the change is 3, about 25 percent before scaleDecimal formats it. A zero
        // previous close shows 0.00%.
        String zf = data.Yclose == 0 ? "0.00%"
            : calcChangePercent(String.valueOf(TextFormatUtils.parseFloatOrZero(text) - data.Yclose),
                String.valueOf(data.Yclose), true);
        float textWidth = textPaint.measureText(dateTime);
        // The time box is centred on x with axisStrokeWidth padding, pushed right if it would
        // cross the chart's left edge and pushed back if it would cross the right edge.
        float rectLeft = x - textWidth / 2 - ChartSizes.axisStrokeWidth;
        rectLeft = (rectLeft < chartRect.left) ? chartRect.left : rectLeft;
        float rectRight = rectLeft + textWidth + ChartSizes.axisStrokeWidth * 2;
        if (rectRight > chartRect.right) {
            rectLeft = chartRect.right - textWidth - ChartSizes.axisStrokeWidth * 2;
            rectRight = chartRect.right;
        }
        // 画文本

        canvas.drawRect(rectLeft, chartRect.top, rectRight, chartRect.top + ChartSizes.leftMargin, rectPaint);
        canvas.drawText(dateTime, rectLeft + ChartSizes.axisStrokeWidth, chartRect.top + ChartSizes.topMargin, textRectPaint);
        // 画线
        float labelTop = y - ChartSizes.leftMargin / 2;
        labelTop = (labelTop < chartRect.top) ? chartRect.top : labelTop;
        float tempy = labelTop + ChartSizes.leftMargin;
        // The time box above is drawn even when y is off the chart; only the line and the value
        // and percent boxes are skipped.
        if (y < chartRect.top || y > chartRect.bottom) {
            return;
        }
        Path path = new Path();
        // Unlike the price path, this guide line spans the main chart rather than the sub-chart.
        path.moveTo(chartRect.left, y);
        path.lineTo(chartRect.right, y);
        canvas.drawPath(path, linePaint);
        canvas.drawRect(subChartRect.left, labelTop,
            subChartRect.left + textPaint.measureText(text) + ChartSizes.pointStrokeWidth * 2, tempy, rectPaint);
        canvas.drawText(text, subChartRect.left + ChartSizes.pointStrokeWidth, labelTop + ChartSizes.rightMargin,
            textRectPaint);
        if (y <= chartRect.bottom) {
            // The change-percent box is right-aligned to the chart edge, in the same vertical band
            // as the value box on the left.
            canvas.drawRect(chartRect.right - textPaint.measureText(zf) - ChartSizes.pointStrokeWidth * 2,
                labelTop, chartRect.right, labelTop + ChartSizes.leftMargin, rectPaint);
            canvas.drawText(zf,
                chartRect.right - textPaint.measureText(zf) - ChartSizes.pointStrokeWidth,
                labelTop + ChartSizes.rightMargin, textRectPaint);
        }
    }

    private void drawTimeLabel(Canvas canvas, float x, float y, TechnicalIndexEntity data, MinuteTradeEntity entity,
                               float adjustedChartX, float chartY, boolean mPointFillEnable, int digit) {
        // The time text comes from ChartState.chart.minuteTouch, built from the entity's time and
        // the data type.
        String dateTime = ChartState.chart.minuteTouch(entity.getTime(), data.dataType);
        float textWidth = textPaint.measureText(dateTime);
        // Here x is relative to chartRect.left, whereas drawCandleLabel offsets it by
        // subChartRect.left.
        float rectLeft = chartRect.left + x - textWidth / 2 - ChartSizes.axisStrokeWidth;
        rectLeft = (rectLeft < chartRect.left) ? chartRect.left : rectLeft;
        float rectRight = rectLeft + textWidth + ChartSizes.axisStrokeWidth * 2;
        if (rectRight > chartRect.right) {
            rectLeft = chartRect.right - textWidth - ChartSizes.axisStrokeWidth * 2;
            rectRight = chartRect.right;
        }
        // 画文本
        canvas.drawRect(rectLeft, chartRect.top, rectRight, chartRect.top + ChartSizes.leftMargin, rectPaint);
        canvas.drawText(dateTime, rectLeft + ChartSizes.axisStrokeWidth, chartRect.top + ChartSizes.topMargin, textRectPaint);
        // As in the candle path, the time box is drawn first and only the value crosshair depends
        // on y being inside the chart.
        if (y < chartRect.top || y > chartRect.bottom) {
            return;
        }
        // The value uses the same AxisUtil mapping as the price path, over this entity's K-line
        // range.
        float pos = AxisUtil.INSTANCE.getYAxis(y, data.maxValueK, data.minValueK, subChartRect, this.yAxisType);
        int resolvedDigit = digit < 0 ? ErrorCodeClassifier.classifyErrorCode(data.dataType) : digit;
        String text = TextFormatUtils.formatFixedFloat(pos, resolvedDigit);
        // 画线
        Path path = new Path();
        path.moveTo(subChartRect.left, y);
        path.lineTo(subChartRect.right, y);
        canvas.drawPath(path, linePaint);
        float labelTop = y - ChartSizes.leftMargin / 2;
        // The box is clamped to the sub-chart top here, not to the chart top as in the other
        // helpers.
        labelTop = (labelTop < subChartRect.top) ? subChartRect.top : labelTop;
        float tempy = labelTop + ChartSizes.leftMargin;
        canvas.drawRect(subChartRect.left, labelTop, subChartRect.left + textPaint.measureText(text) + ChartSizes.pointStrokeWidth * 2, tempy, rectPaint);
        canvas.drawText("" + text, subChartRect.left + ChartSizes.pointStrokeWidth, labelTop + ChartSizes.rightMargin, textRectPaint);
    }

    /**
     * 折线图
     */
    private void drawLineLabel(String chartType, Canvas canvas, LastDayQuote entity, float adjustedChartX, float y, MinsChartData data,
                               float dataTop, float dataBottom, String dateTime, boolean mPointFillEnable) {
        float left = subChartRect.left;
        float touchDataX = Math.min(Math.max(left + adjustedChartX, left), subChartRect.right);
        String value;
        // VOL maps y to a volume that is zero at the sub-chart bottom; any other type interpolates
        // between dataTop and dataBottom with three decimals.
        switch (chartType) {
            case "VOL":
                double volHeight = data.maxValueVol;
                // Fraction of the sub-chart height measured from the top; for example height 100,
                // y 25 below the top and max 8000 give volY 2000, so the label reads 6000.
                double volY = ((y - subChartRect.top) / subChartRect.height())
                    * volHeight;
                // The long cast drops the fractional part before grouping and formatting.
                value = NumberFormatter.formatGrouped(String.valueOf((long)(volHeight - volY)),2,false);
                break;
            default:
                // Linear interpolation: dataTop 5, dataBottom 1 and a fraction of 0.25 give 5 -
                // 4*0.25 = 4.000.
                value = TextFormatUtils.formatFixedFloat(dataTop
                    - (dataTop - dataBottom)
                    * ((y - subChartRect.top) / subChartRect.height()), 3);
                break;
        }
        // 画线
        float labelTop = y - ChartSizes.leftMargin / 2;
        labelTop = (labelTop < chartRect.top) ? chartRect.top : labelTop;
        float tempy = labelTop + ChartSizes.leftMargin;
        if (y < chartRect.top || y > chartRect.bottom) {
            return;
        }
        Path path = new Path();
        path.moveTo(chartRect.left, y);
        path.lineTo(chartRect.right, y);
        canvas.drawPath(path, linePaint);
        canvas.drawRect(subChartRect.left, labelTop, subChartRect.left + textPaint.measureText(value) + ChartSizes.pointStrokeWidth * 2, tempy, rectPaint);
        canvas.drawText("" + value, subChartRect.left + ChartSizes.pointStrokeWidth, labelTop + ChartSizes.rightMargin, textRectPaint);
    }

    private void drawIndexLabel(String chartType, Canvas canvas, float x, float y, AbstractKlineChartBean data,
                                StockQuote listCurrent, double dataTop, double dataBottom, boolean mPointFillEnable) {
        // The bounds check runs before any text is formatted, so no work is done for off-chart
        // touches.
        if (y < chartRect.top || y > chartRect.bottom) {
            return;
        }
        String text;
        switch (chartType) {
            case "VOL":
                double valueMax;
                double yPos;
                // Technical-index beans with dataType 10001 take their volume maximum from
                // maxValueVolume; every other bean uses maxValueVol. The mapping is otherwise the
                // same as in drawLineLabel.
                if (data instanceof TechnicalIndexEntity) {
                    if (data.dataType == 10001) {
                        valueMax = data.maxValueVolume;
                        yPos = ((y - subChartRect.top) / subChartRect.height())
                            * valueMax;
                        text = NumberFormatter.formatGrouped(String.valueOf((long)(valueMax - yPos)),2,false);
                    } else {
                        valueMax = data.maxValueVol;
                        yPos = ((y - subChartRect.top) / subChartRect.height())
                            * valueMax;
                        text = NumberFormatter.formatGrouped(String.valueOf((long)(valueMax - yPos)),2,false);
                    }
                } else {
                    valueMax = data.maxValueVol;
                    yPos = ((y - subChartRect.top) / subChartRect.height())
                        * valueMax;
                    text = NumberFormatter.formatGrouped(String.valueOf((long)(valueMax - yPos)),2,false);
                }
                break;
            default:
                // Same interpolation as drawLineLabel, done in double and narrowed to float before
                // formatting.
                text = TextFormatUtils.formatFixedFloat(
                    (float) (dataTop - (dataTop - dataBottom)
                        * (y - subChartRect.top) / subChartRect.height()), 3);
                break;
        }
        String dateTime = listCurrent.text;
        textPaint.measureText(dateTime);
        // 画线
        Path path = new Path();
        // The guide line spans the sub-chart width, as in the price path.
        path.moveTo(subChartRect.left, y);
        path.lineTo(subChartRect.right, y);
        canvas.drawPath(path, linePaint);
        float labelTop = y - ChartSizes.leftMargin / 2;
        labelTop = (labelTop < chartRect.top) ? chartRect.top : labelTop;
        float tempy = labelTop + ChartSizes.leftMargin;
        canvas.drawRect(subChartRect.left, labelTop, subChartRect.left + textPaint.measureText(text) + ChartSizes.pointStrokeWidth * 2, tempy, rectPaint);
        canvas.drawText("" + text, subChartRect.left + ChartSizes.pointStrokeWidth, labelTop + ChartSizes.rightMargin, textRectPaint);
    }

    private void initPaints() {
        textPaint = new Paint();

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(ResourceUtils.getColor(R.color.touchText));
        textPaint.setAntiAlias(true);
        // Touch text size is tied to ChartSizes.topMargin, which is also the baseline offset of
        // the time box text.
        textPaint.setTextSize(ChartSizes.topMargin);
        textPaint.setTypeface(AppConfig.typefaceBold);

        textRectPaint = new Paint();
        textRectPaint.setTextAlign(Paint.Align.LEFT);
        textRectPaint.setColor(ResourceUtils.getColor(R.color.touchTextRect));
        textRectPaint.setAntiAlias(true);
        textRectPaint.setTextSize(ChartSizes.topMargin);
        textRectPaint.setTypeface(AppConfig.typefaceBold);

        strokePaint = new Paint();
        strokePaint.setStrokeWidth(2);
        strokePaint.setTextSize(ChartSizes.yLabelSpacing);
        strokePaint.setAntiAlias(true);
        strokePaint.setTextAlign(Paint.Align.LEFT);
        strokePaint.setTypeface(AppConfig.typefaceBold);

        rectPaint = new Paint();
        rectPaint.setTextAlign(Paint.Align.LEFT);
        rectPaint.setColor(ResourceUtils.getColor(R.color.touchRect));
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        circlePaint = new Paint();
        circlePaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setColor(ResourceUtils.getColor(R.color.minscircle));
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.reset();
        // Stroke style with width 1, so the guide paths draw as thin lines rather than filled
        // shapes.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(ResourceUtils.getColor(R.color.touchline));
        linePaint.setAntiAlias(true);
    }

    /**
     * Formats a change as a percent of the previous close; blank input or a zero previous close
     * yields "--".
     */
    public static String calcChangePercent(String chg, String preClose, boolean ifBracket) {
        if (TextFormatUtils.isBlank(chg) || TextFormatUtils.isBlank(preClose)) {
            return "--";
        }
        // Unparseable numbers become 0, so a bad preClose returns "--" below and a bad chg gives
        // zero percent.
        double dChg = TextFormatUtils.parseDoubleOrZero(chg);
        double dPreClose = TextFormatUtils.parseDoubleOrZero(preClose);
        if (dPreClose == 0) {
            return "--";
        }
        String zdf = "";
        // The sign follows these branches: a non-negative change is always shown positive (chg 2
        // with preClose -8 gives 25), a negative change over a positive close keeps its sign (-2
        // over 8 gives -25), and a negative change over a negative close is forced negative.
        if (dChg >= 0) {
            zdf = TextFormatUtils.scaleDecimal(BigDecimal.valueOf(Math.abs(dChg * 100f / dPreClose)), 2, ifBracket) + "%";
        } else if (dPreClose > 0) {
            // Unlike the other branches, this one builds the BigDecimal from the exact binary
            // double before scaleDecimal rounds it.
            zdf = TextFormatUtils.scaleDecimal(new BigDecimal(dChg * 100f / dPreClose), 2, ifBracket) + "%";
        } else {
            zdf = TextFormatUtils.scaleDecimal(BigDecimal.valueOf(-Math.abs(dChg * 100f / dPreClose)), 2, ifBracket) + "%";
        }
        return zdf;
    }

    /**
     * Returns the entity at j or, when that entry is null, the nearest non-null entry before it;
     * returns null for an empty list or when every entry from j back to 0 is null.
     */
    protected LastDayQuote getEntityAt(MinsChartData data, int j) {
        LastDayQuote entitiy = null;
        ArrayList<LastDayQuote> entities = data.allMinsTradeEntitysList;
        if (entities.isEmpty()) {
            return null;
        }

        int size = entities.size();
        // The clamp changes only the local index into [0, size-1]; selectedIndex is moved only by
        // the null-skipping loop below.
        if (j < 0) {
            j = 0;
        } else if (j >= size) {
            j = size - 1;
        }
        // walk back to the nearest non-null entry, moving the selection with it
        for (int i = size - 1; i >= 0 && j >= 0; --i, --j) {
            entitiy = entities.get(j);
            if (entitiy == null) {
                selectedIndex--;
            } else {
                break;
            }
        }
        return entitiy;
    }
}
