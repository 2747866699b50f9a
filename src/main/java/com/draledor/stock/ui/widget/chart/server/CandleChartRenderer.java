/*
 * Draws candlestick series on the shared canvas of ChartRenderer and marks the visible high and
 * low with an arrow and price text. drawAllSeries handles data sets in order; drawing the first
 * set's candles also records where the high and low fall, in maxPrice, maxX, minPrice, minX and
 * hasMarkers, and drawHighLowMarkers later reads those fields, so it has to run after drawCandles
 * in the same pass. Candle slots are the rect width divided by getLastIndex, and barWidth keeps
 * that slot width for the marker methods. Crosshair, limit lines and axis labels use the same area
 * layout as the bar renderer.
 */
package com.draledor.stock.ui.widget.chart.server;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import axis.AxisBase;
import axis.AxisConfig;
import axis.LimitLine;
import app.elroto.PageNavigator;
import app.elroto.TrendColors;
import com.dordevo.chart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.entity.CandleEntity;
import com.draledor.stock.ui.widget.chart.entity.CandleRect;
import app.chart.dataset.CandleDataSet;
import app.chart.dataset.CandleDataSet2;
import dimens.Dimens;

import java.util.ArrayList;
import java.util.List;

public class CandleChartRenderer<T extends CandleDataSet, V extends CandleEntity> extends ChartRenderer {

    /**
     * Paint for the marker arrows, a 1px anti-aliased stroke in the arrow colour, created by
     * initPaint from the constructor.
     */
    protected Paint linePaint7;

    /**
     * Price and x of the chosen high and low candles, written by drawCandles and read by
     * drawHighLowMarkers; if no candle reaches the required count in a pass, the values from the
     * earlier pass stay.
     */
    private float maxPrice, maxX;
    private float minPrice, minX;
    /**
     * Set per non-null candle in drawCandles, true while the raw max and min differ and false
     * otherwise; it gates drawHighLowMarkers.
     */
    private boolean hasMarkers = false;
    /**
     * Slot width from the last drawCandles call, used by the marker methods to step from the slot
     * edge back to the candle centre.
     */
    protected float barWidth;

    public CandleChartRenderer(PageNavigator.EdgeListener listener) {
        super(listener);
        initPaint();
    }

    // 最高点标注：位于右半边时文字和箭头画在K线左侧，否则画在右侧
    private void drawMaxMarker(Canvas canvas, T dataSet, Paint paint, RectF rect, float max, float x) {

        // The price is mapped into rect with the set's min/max range and lifted by offsetZ so the
        // marker sits above the point; the text baseline y1 is half an item padding below the
        // arrow.
        float y = (float) ((1.0 - (max - dataSet.getMinValue()) / (dataSet.getMaxValue() - dataSet.getMinValue())) * rect.height() + rect.top) - Dimens.offsetZ;
        float offset = Dimens.itemPadding / 2;
        float y1 = y + offset;

        String text = TextFormatUtils.formatFixedFloat(max, 3);
        float tx = Dimens.cornerRadius;
        // Right half: the text goes left of the candle. x arrives as the slot's right edge, so
        // after subtracting the text width, tx, half the bar and the stroke width, x1 comes out at
        // centre - tx, and the arrow runs from x1 to the candle centre with its head at the
        // centre.
        if (x - rect.left > rect.width() / 2) {

            float textLength = paint.measureText(text);
            x = x - textLength;

            x = x - tx - barWidth / 2 - Dimens.strokeWidth;

            float x1 = x + paint.measureText(text) + Dimens.strokeWidth;

            canvas.drawText(text, x, y1, paint);

            canvas.drawLine(x1, y, x1 + tx, y, linePaint7);

            canvas.drawLine(x1 + tx - Dimens.offsetX, y - Dimens.offsetY, x1 + tx, y, linePaint7);
            canvas.drawLine(x1 + tx - Dimens.offsetX, y + Dimens.offsetY, x1 + tx, y, linePaint7);

        } else {
            // Left half: the arrow starts at the candle centre, with its head there pointing left,
            // and the text begins tx plus the stroke width to the right of it.
            float x1 = x - barWidth / 2;
            canvas.drawText(text, x1 + tx + Dimens.strokeWidth, y1, paint);
            canvas.drawLine(x1, y, x1 + tx, y, linePaint7);
            canvas.drawLine(x1, y, x1 + Dimens.offsetX, y - Dimens.offsetY, linePaint7);
            canvas.drawLine(x1, y, x1 + Dimens.offsetX, y + Dimens.offsetY, linePaint7);
        }
    }

    // 最低点标注，绘制方式同最高点，纵向偏移方向相反
    private void drawMinMarker(Canvas canvas, T dataSet, Paint paint, RectF rect, float min, float x) {

        // With min 10, max 20, price 10 and a 200px rect at top 0, the point maps to y = 200 and
        // the marker goes to 200 + offsetZ, below the candle.
        float y = (float) ((1.0 - (min - dataSet.getMinValue()) / (dataSet.getMaxValue() - dataSet.getMinValue())) * rect.height() + rect.top) + Dimens.offsetZ;

        float offset = Dimens.itemPadding / 2;

        float y1 = y + offset;

        String text = TextFormatUtils.formatFixedFloat(min, 3);

        float tx = Dimens.cornerRadius;
        if (x - rect.left > rect.width() / 2) {

            float textLength = paint.measureText(text);
            x = x - textLength;

            x = x - tx - barWidth / 2 - Dimens.strokeWidth;

            float x1 = x + paint.measureText(text) + Dimens.strokeWidth;

            canvas.drawText(text, x, y1, paint);

            canvas.drawLine(x1, y, x1 + tx, y, linePaint7);

            canvas.drawLine(x1 + tx - Dimens.offsetX, y - Dimens.offsetY, x1 + tx, y, linePaint7);
            canvas.drawLine(x1 + tx - Dimens.offsetX, y + Dimens.offsetY, x1 + tx, y, linePaint7);

        } else {
            float x1 = x - barWidth / 2;
            canvas.drawText(text, x1 + tx + Dimens.strokeWidth, y1, paint);
            canvas.drawLine(x1, y, x1 + tx, y, linePaint7);
            canvas.drawLine(x1, y, x1 + Dimens.offsetX, y - Dimens.offsetY, linePaint7);
            canvas.drawLine(x1, y, x1 + Dimens.offsetX, y + Dimens.offsetY, linePaint7);
        }
    }

    /**
     * Axis labels are drawn only when isInverted2 is true; the TOP shadow position uses volumeRect
     * and every other position uses extraRect.
     */
    private void drawAxisLabelsFor(T dataSet, int x) {
        if (dataSet.isInverted2()) {
            ArrayList<String> labels = dataSet.getLabels();
            AxisConfig.AxisSide side = dataSet.getAxisDependency();
            CandleDataSet2.InOut io = dataSet.getMode();
            if (dataSet.getShadowPosition().equals(CandleDataSet.ShadowPosition.TOP)) {
                drawAxisLabels(side, labels, io, volumeRect);
            } else {
                drawAxisLabels(side, labels, io, extraRect);
            }
        }
    }

    private void initPaint() {
        linePaint7 = new Paint();
        linePaint7.setColor(ResourceUtils.getColor(R.color.arrow));
        linePaint7.setAntiAlias(true);
        linePaint7.setStrokeWidth(1f);
        linePaint7.setStyle(Paint.Style.STROKE);
    }

    /**
     * Candle slots are sized by visibleCount, so fewer entries leave blank slots at the right.
     */
    @Override
    protected int getLastIndex() {
        return visibleCount;
    }

    /**
     * Works like the bar renderer's limit lines, except that lines not marked Y use the set's
     * min/max value range, the same range the candles are drawn with.
     */
    protected void drawIndicatorLines(T dataSet, RectF rect) {
        AxisBase axis = dataSet.getSettings();
        if (null != axis) {
            List<LimitLine> lines = axis.getLimitLines();
            if (null != lines && lines.size() != 0) {
                for (int i = 0; i < lines.size(); i++) {
                    LimitLine line = lines.get(i);
                    double minY = 0.0, maxY = 0.0;

                    if (line.getLabelPosition().equals(LimitLine.LimitLabelPosition.Y)) {
                        minY = dataSet.getYMin2();
                        maxY = dataSet.getYMax2();
                    } else {
                        minY = dataSet.getMinValue();
                        maxY = dataSet.getMaxValue();
                    }


                    linePaint.setColor(line.getLineColor());
                    linePaint.setStrokeWidth(line.getLineWidth());

                    double limitY = ((1 - (line.getLimit() - minY) / (maxY - minY)) * rect.height() + rect.top);
                    canvas.drawLine(rect.left, (float) limitY, rect.right, (float) limitY, linePaint);

                }
            }
        }
    }

    /**
     * tickPaint is shared, so its colour and size are reset on each call; markers are placed
     * against indexRect even when the candles went into extraRect.
     */
    protected void drawHighLowMarkers(T dataSet) {
        if (hasMarkers && dataSet.isHighlightEnabled()) {
            tickPaint.setColor(ResourceUtils.getColor(com.wq.controls.R.color.hs_text_primary));
            tickPaint.setTextSize(Dimens.itemHeight);

            drawMaxMarker(canvas, dataSet, tickPaint, indexRect, maxPrice, maxX);
            drawMinMarker(canvas, dataSet, tickPaint, indexRect, minPrice, minX);
        }
    }

    // 填充上下两个区域之间的间隔带
    @Override
    protected void drawExtraLayers(RectF vRect, RectF eRect) {
        // The fill spans vRect.bottom to eRect.top, so it has zero height when the two areas
        // touch.
        canvas.drawRect(vRect.left, vRect.bottom, vRect.right, eRect.top, centerLabelPaint);
    }

    protected void drawCandles(T dataSet, RectF rect) {
        if (dataSet.isDrawLabels()) {
            List<V> values = dataSet.getVisibleEntries();

            // Each entry takes one slot of itemWidth, and barWidth keeps that width for the marker
            // methods.
            float itemWidth = rect.width() / getLastIndex();
            barWidth = itemWidth;

            float x = rect.left;
            // Candle body width: a positive label offset is a fraction of the slot, so a 10px slot
            // and offset 0.6 give 6px; otherwise getLabelSize is read as dp.
            float labelOffset = dataSet.getLabelOffset();
            float labelWidth;
            if (labelOffset > 0) {
                labelWidth = labelOffset * itemWidth;
            } else {
                labelWidth = UiUtil.dipToPxFloat(dataSet.getLabelSize());
            }

            // A zero value offset centres the body in the slot, (10 - 6) / 2 = 2px, and it is
            // clamped to 0 when the body is wider than the slot.
            float valueOffset = dataSet.getValueOffset();
            if (valueOffset == 0) {
                valueOffset = (itemWidth - labelWidth) / 2.0f;
                if (valueOffset < 0) {
                    valueOffset = 0;
                }
            }

            // Each CandleRect receives the colour of the candle drawn before it, starting with the
            // rise colour for the first candle.
            int prevColor = TrendColors.riseColor;


            int maxCounter = 0;
            int minCounter = 0;

            for (int i = 0; i < values.size(); i++) {
                V value = values.get(i);
                // Null entries draw nothing but still advance x, so later candles keep their slot
                // positions.
                if (null != value) {
                    CandleRect candleRect = new CandleRect(value, rect, x, labelWidth, valueOffset, (float) dataSet.getMaxValue(), (float) dataSet.getMinValue(), prevColor);
                    candleRect.draw(canvas);
                    prevColor = candleRect.getColor();
                    // Markers are anchored at the slot's right edge, and the marker methods
                    // subtract half of barWidth to reach the centre.
                    float nextX = x + itemWidth;

                    //检测高低点
                    double maxRawValue = dataSet.getMaxRaw();
                    double minRawValue = dataSet.getMinRaw();
                    int maxCount = dataSet.getMaxCount();
                    int minCount = dataSet.getMinCount();

                    // Picks the maxCount-th match of the raw max and the minCount-th match of the
                    // raw min, checking high, close, open (or low, close, open for the minimum)
                    // per candle from left to right. Example: with maxCount 2 and a raw max of 50
                    // hit by candle 3's high and candle 7's close, the high marker goes to candle
                    // 7. The last non-null candle decides hasMarkers.
                    if (minRawValue != maxRawValue) {
                        //检测高点
                        hasMarkers = true;

                        double highValue = value.getHighValue();
                        if (highValue == maxRawValue) {
                            maxCounter++;
                            if (maxCounter == maxCount) {
                                maxPrice = (float) highValue;
                                this.maxX = nextX;
                            }
                        }

                        double closeValue = value.getCloseValue();
                        if (closeValue == maxRawValue) {
                            maxCounter++;
                            if (maxCounter == maxCount) {
                                maxPrice = (float) closeValue;
                                this.maxX = nextX;
                            }
                        }


                        double openValue = value.getOpenValue();
                        if (openValue == maxRawValue) {
                            maxCounter++;
                            if (maxCounter == maxCount) {
                                maxPrice = (float) openValue;
                                this.maxX = nextX;
                            }
                        }


                        //检测低点
                        double lowValue = value.getLowValue();
                        if (lowValue == minRawValue) {
                            minCounter++;
                            if (minCounter == minCount) {
                                minPrice = (float) lowValue;
                                this.minX = nextX;
                            }
                        }

                        // lowValue2 and lowValue3 hold the close and open values, so one flat
                        // candle whose low, close and open all equal the minimum adds three
                        // matches to the counter.
                        double lowValue2 = value.getCloseValue();
                        if (lowValue2 == minRawValue) {
                            minCounter++;
                            if (minCounter == minCount) {
                                minPrice = (float) lowValue2;
                                this.minX = nextX;
                            }
                        }

                        double lowValue3 = value.getOpenValue();
                        if (lowValue3 == minRawValue) {
                            minCounter++;
                            if (minCounter == minCount) {
                                minPrice = (float) lowValue3;
                                this.minX = nextX;
                            }
                        }

                    } else {
                        hasMarkers = false;
                    }
                }
                x += itemWidth;
            }
        }
    }

    /**
     * Hook for data sets after the first; it does nothing here.
     */
    protected void drawCandleExtras(T dataSet) {

    }

    /**
     * The TOP shadow position draws candles into indexRect, any other position into extraRect.
     */
    protected void drawCandleSet(T dataSet) {
        if (dataSet.getShadowPosition().equals(CandleDataSet.ShadowPosition.TOP)) {
            drawCandles(dataSet, indexRect);
        } else {
            drawCandles(dataSet, extraRect);
        }
    }

    /**
     * The border is drawn only when the provider enables it.
     */
    @Override
    protected void drawBorder(Canvas canvas, RectF rect) {
        if (dataProvider.isDrawBorder()) {
            canvas.drawRect(rect, borderPaint);
        }
    }

    /**
     * 绘制纵轴刻度标签
     */
    protected void drawAxisLabels(AxisConfig.AxisSide side, ArrayList<String> labels, CandleDataSet2.InOut io, RectF rectF) {
        // Labels step upward from the bottom edge by height / (count - 1); side and mode decide
        // whether the text ends or starts at the rect edge, and the method is protected so
        // subclasses can change the layout.
        int unitSize = labels.size();
        float unitHeight = rectF.height() / (unitSize - 1);
        float labelY = rectF.bottom + Dimens.itemPadding / 2;
        for (int j = 0; j < labels.size(); j++) {
            float labelX;
            String label = labels.get(j);
            if (side.equals(AxisConfig.AxisSide.LEFT)) {
                if (io.equals(CandleDataSet2.InOut.OUT)) {
                    float labelW = labelPaint.measureText(label);
                    labelX = rectF.left - labelW;
                } else {
                    labelX = rectF.left;
                }
            } else {
                if (io.equals(CandleDataSet2.InOut.OUT)) {
                    labelX = rectF.right;
                } else {
                    float labelW = labelPaint.measureText(label);
                    labelX = rectF.right - labelW;
                }
            }
            if (j == 0) { //首尾标签向区域内偏移
                canvas.drawText(label, labelX, labelY - UiUtil.dipToPxInt(4), labelPaint);
            } else if (j == labels.size() - 1) {
                canvas.drawText(label, labelX, labelY + UiUtil.dipToPxInt(5), labelPaint);
            } else {
                canvas.drawText(label, labelX, labelY, labelPaint);
            }
            labelY = labelY - unitHeight;
        }
    }

    @Override
    protected void drawAllSeries() {
        List<T> dataSets = dataProvider.getDataSets();
        // Per set the order is: limit lines, stick line, candles (first set only), series, axis
        // labels, then markers (first set only). Markers come last because they rely on the
        // positions found while drawing candles.
        for (int i = 0; i < dataSets.size(); i++) {
            T dataSet = dataSets.get(i);
            drawIndicatorLines(dataSet, indexRect);
            drawStickLine(dataSet);
            if (i == 0) {
                drawCandleSet(dataSet);
            } else {
                drawCandleExtras(dataSet);
            }

            drawSeries(dataSet, i);

            drawAxisLabelsFor(dataSet, i);

            if (i == 0) {
                drawHighLowMarkers(dataSet);
            }
        }
    }

    /**
     * Highlight mode draws a dashed line in R.color.fundFlowLine_effect, otherwise a dotted line
     * in R.color.klineborder; the vertical line runs from volumeRect.top to extraRect.bottom at
     * volumeRect.left + x.
     */
    @Override
    protected void onCrossDrawn(int index, float x, float y) {
        if (dataProvider.isShowHighlight()) {
            crossPaint.setColor(ResourceUtils.getColor(R.color.fundFlowLine_effect));
            crossPaint.setPathEffect(dashEffect);
        } else {
            crossPaint.setColor(ResourceUtils.getColor(R.color.klineborder));
            crossPaint.setPathEffect(dottedEffect);
        }
        Path path = new Path();
        path.moveTo(volumeRect.left + x, volumeRect.top);
        path.lineTo(volumeRect.left + x, extraRect.bottom);
        canvas.drawPath(path, crossPaint);

        // The horizontal line sits at absolute y across volumeRect and is drawn only when the axis
        // is shown.
        if (dataProvider.isShowAxis()) {
            Path path1 = new Path();
            path1.moveTo(volumeRect.left, y);
            path1.lineTo(volumeRect.right, y);
            canvas.drawPath(path1, crossPaint);
        }
    }

}
