/*
 * Renders a chart of entrust orders on top of BarChartRenderer2. draw() narrows indexRect by 6dp
 * on each side, lets the base class draw, then adds the first and last entrust times under the
 * chart. drawAllSeries draws up to three data sets, and draws buy and sell bitmaps where an
 * entry's x value is positive or negative. Points are spaced indexRect.width() / (visibleCount -
 * 1) apart, so the first sits on the left edge and the last on the right. On touch,
 * drawTouchHighlight snaps the finger to the nearest entry, clamps it, draws a vertical cross with
 * a time label box and reports the touched entries through OnCrossListener.
 */
package com.dordevo.trade.condorder.mycond.ui.kchart;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean;
import com.dordevo.trade.R;
import com.dordevo.trade.common.utils.StockInfoUtilKt;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ext.DateExtKt;
import com.draledor.stock.ui.widget.chart.entity.BarEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.server.BarChartRenderer2;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;

import java.util.ArrayList;
import java.util.List;

import axis.AxisConfig;
import app.quotes.AppConfig;
import app.chart.dataset.CandleDataSet2;
import app.chart.dataset.YAxisDataSet;
import dimens.Dimens;
import app.log.Logger;
import app.elroto.PageNavigator;
import app.chart5.ChartSizes;

@Instrumented
public class EntrustKlineChart<T extends YAxisDataSet, V extends BarEntry> extends BarChartRenderer2 {
    /**
     * Paint for the horizontal grid, the outer frame and the quarter vertical dividers.
     */
    Paint gridPaint = new Paint();
    OnCrossListener<V> touchListener2;

    /**
     * Paint for the time label on the cross line, sized by ChartSizes.topMargin.
     */
    Paint textPaint8 = new Paint();
    /**
     * Fills the box behind the cross line's time label.
     */
    Paint markerPaint = new Paint();

    /**
     * Decoded on first use in drawEntrustMarkers and kept afterwards, so the bitmap choice made on
     * that first call stays for later draws.
     */
    private Bitmap sellDot;
    private Bitmap buyDot;

    public EntrustKlineChart(PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);
        labelPaint.setTypeface(AppConfig.typefaceBold);
        labelPaint.setTextSize(UiUtil.dipToPxInt(10));

        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        gridPaint.setColor(ResourceUtils.getColor(R.color.klineborder));

        textPaint8.setAntiAlias(true);
        textPaint8.setStyle(Paint.Style.FILL);
        textPaint8.setColor(ResourceUtils.getColor(R.color.hs_foreground));
        textPaint8.setTextSize(ChartSizes.topMargin);

        markerPaint.setAntiAlias(true);
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(ResourceUtils.getColor(R.color.ts_bg_bond_marker));

        crossPaint.setStrokeWidth(1);

    }

    /**
     * Labels come from the first and last entries of data set 0. With a single entry, lastStr
     * stays empty and only the first time is drawn. Any exception, such as an empty entry list,
     * skips both labels.
     */
    private void drawBottomLabels2() {
        Logger.debug("GridTrustServer", "drawBottomVol...");
        try {
            YAxisDataSet industryMoneyFlow = (YAxisDataSet) dataProvider.getDataSets().get(0);
            List entries = industryMoneyFlow.getEntries();
            BarEntry firstBarEntry = (BarEntry) entries.get(0);
            EntrustOrderNewBean firstEntrustBean = (EntrustOrderNewBean) firstBarEntry.getData();

            String firstStr = "";
            String lastStr = "";
            BarEntry lastBarEntry = null;

            // Prefer the original entrust timestamp when present
            if (StringUtils2.parseLongOrZero(firstEntrustBean.getOriginalEntrustTime()) > 0) {
                firstStr = DateExtKt.toFormatStr(StringUtils2.parseLongOrZero(firstEntrustBean.getOriginalEntrustTime()), "yyyy-MM-dd HH:mm:ss", StockInfoUtilKt.getLocale(firstEntrustBean.getExchangeType()));
            } else {
                firstStr = firstEntrustBean.getDate() + " " + firstEntrustBean.getEntrustTime();
            }
            // The last label is built only when a second entry exists, so one entry is never
            // labelled twice.
            if (entries.size() > 1) {
                lastBarEntry = (BarEntry) entries.get(entries.size() - 1);
                EntrustOrderNewBean lastEntrustBean = (EntrustOrderNewBean) lastBarEntry.getData();
                if (StringUtils2.parseLongOrZero(lastEntrustBean.getOriginalEntrustTime()) > 0) {
                    lastStr = DateExtKt.toFormatStr(StringUtils2.parseLongOrZero(lastEntrustBean.getOriginalEntrustTime()), "yyyy-MM-dd HH:mm:ss", StockInfoUtilKt.getLocale(lastEntrustBean.getExchangeType()));
                } else {
                    lastStr = lastEntrustBean.getDate() + " " + lastEntrustBean.getEntrustTime();
                }
            }

            // The first time is left-aligned at extraRect.left; the last is right-aligned by
            // subtracting its measured width from extraRect.right.
            canvas.drawText(firstStr, extraRect.left,
                    extraRect.top + ChartSizes.gridSpacing + UiUtil.dipToPxInt(4), textPaint);
            canvas.drawText(lastStr, extraRect.right - textPaint.measureText(lastStr),
                    extraRect.top + ChartSizes.gridSpacing + UiUtil.dipToPxInt(4), textPaint);
        } catch (Exception e) {
        }
    }

    /**
     * Nothing is drawn for a hidden data set. More than 20 visible points select the small dot
     * bitmaps; otherwise the larger buy and sell icons are used.
     */
    private void drawEntrustMarkers(YAxisDataSet l) {
        if (l.isVisible()) {
            if (visibleCount > 20) {
                if (sellDot == null) {
                    sellDot = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), R.drawable.ts_cur_dot);
                }
                if (buyDot == null) {
                    buyDot = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), R.drawable.ts_fm_dot);
                }
            } else {
                if (sellDot == null) {
                    sellDot = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), R.drawable.ts_ic_back_test_detail_sell);
                }
                if (buyDot == null) {
                    buyDot = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), R.drawable.ts_ic_back_test_detail_buy);
                }
            }
            double min = l.getYMin2();
            double max = l.getYMax2();
            linePaint.setColor(l.getColor());
            linePaint.setStrokeWidth(l.getBarWidth());
            List values = l.getEntries();
            int size = values.size();
            // Example: a 600px wide indexRect with visibleCount 31 gives a delta of 600 / 30 =
            // 20px between points.
            float delta = indexRect.width() / getLastIndex();
            float lastStartX = delta / 2;
            // getLastIndex() returns visibleCount - 1, so this condition holds and the first
            // marker starts at indexRect.left.
            float startX = getLastIndex() == visibleCount - 1 ? indexRect.left : indexRect.left + lastStartX;
            for (int i = 0; i < size; i++) {
                ChartEntry e = (ChartEntry) values.get(i);
                if (e != null) {
                    // For finite-only sets a blank y skips the point but still advances x, keeping
                    // later markers aligned with their slots.
                    if (l.isFiniteOnly() && StringUtils2.isBlank(e.getY())) {
                        startX += delta;
                        continue;
                    }
                    // Maps y linearly so min lands on indexRect.bottom and max on indexRect.top.
                    // For example, with min 10, max 20 and y 15, ratioY is 0.5, so the marker sits
                    // halfway down.
                    double ratioY = (StringUtils2.parseDoubleOrZero(e.getY()) - min) / (max - min);
                    double ly = indexRect.top + (1 - ratioY) * indexRect.height();
                    // The sign of x picks the marker: positive draws the buy bitmap, negative the
                    // sell bitmap, and zero draws nothing.
                    float isBuy = StringUtils2.parseFloatOrZero(e.getX());
                    //画买点和卖点
                    if (isBuy > 0) {
                        // The bitmap is centred on the point by offsetting it half its width and
                        // half its height.
                        canvas.drawBitmap(buyDot, startX - buyDot.getWidth() / 2, (float) ly - buyDot.getHeight() / 2, crossPaint);
                    } else if (isBuy < 0) {
                        canvas.drawBitmap(sellDot, startX - sellDot.getWidth() / 2, (float) ly - sellDot.getHeight() / 2, crossPaint);
                    }
                }
                startX += delta;
            }
        }

    }

    @Override
    protected int getLastIndex() {
        return visibleCount - 1;
    }

    @Override
    protected void drawTouchHighlight() {
        float x = this.offsetX, y = this.offsetY;
        float rawDelta;
        // With a single visible slot, getLastIndex() is 0, so the whole width is used as the
        // spacing instead of dividing by zero.
        if (getLastIndex() == 0) {
            rawDelta = indexRect.width();
        } else {
            rawDelta = indexRect.width() / getLastIndex();
        }
        // Floor of the touch offset in slots, then rounded to the nearer neighbour, with ties
        // going to the next slot. Example: left 0, spacing 20, x 31 gives index 1; 31 - 20 = 11 is
        // not less than 40 - 31 = 9, so index becomes 2.
        int index = (int) ((Math.abs(x) - indexRect.left) / rawDelta);
        int nextIndex = index + 1;
        if (!(x - indexRect.left - index * rawDelta < nextIndex * rawDelta - (x - indexRect.left))) {
            index = nextIndex;
        }
        YAxisDataSet industryMoneyFlow = (YAxisDataSet) dataProvider.getDataSets().get(0);
        List entries = industryMoneyFlow.getEntries();
        if (entries == null || entries.size() == 0) {
            return;
        }
        int size = entries.size();
        // A touch left of the plot snaps to the first entry, and an index past the data snaps to
        // the last, so the cross always lands on an existing entry.
        if (x < indexRect.left || index < 0) {
            index = 0;
        } else if (index >= size) {
            index = size - 1;
        }
        float cx;
        // cx is measured from indexRect.left; because getLastIndex() equals visibleCount - 1, the
        // first branch applies and cx is index * spacing.
        if (getLastIndex() == visibleCount - 1) {
            cx = index * rawDelta;
        } else {
            cx = index * rawDelta + rawDelta / 2;
        }
        // y is kept inside contentRect so the cross never leaves the plot vertically.
        if (y < contentRect.top) {
            y = contentRect.top;
        } else if (y > contentRect.bottom) {
            y = contentRect.bottom;
        }
        ArrayList touchList = getTouchList(index);
        drawCross(industryMoneyFlow, touchList, cx, y);
        onCrossDrawn(index, cx, y);
        drawMarker(touchList);
        // The listener gets both the touched entries and cx, which is the cross position relative
        // to indexRect.left.
        if (touchListener2 != null) {
            touchListener2.onTouched(touchList);
            touchListener2.onCrossChanged(cx, touchList);
        }
    }

    @Override
    protected void onCrossDrawn(int index, float cx, float cy) {
    }

    @Override
    protected void drawHorizontalLine(RectF vRect) {
        // getLineWidth() supplies the number of horizontal grid lines. They are spread evenly from
        // top to bottom: a count of 5 over 200px gives lines every 50px, with the last one on
        // contentRect.bottom.
        int yLabelCount = dataProvider.getLineWidth();
        float yHeight = contentRect.height() / (yLabelCount - 1);
        float startY = contentRect.top;
        for (int i = 0; i < yLabelCount; i++) {
            Path gridLine = new Path();
            gridLine.moveTo(contentRect.left, startY);
            gridLine.lineTo(contentRect.right, startY);
            canvas.drawPath(gridLine, gridPaint);
            startY += yHeight;
        }
        // A frame from 1dp below fullRect.top down to vRect.bottom, then three vertical dividers
        // that split the width into quarters.
        canvas.drawRect(contentRect.left, fullRect.top + UiUtil.dipToPxInt(1), contentRect.right, vRect.bottom, gridPaint);
        float xWidth = contentRect.width() / 4;
        for (int i = 1; i < 4; i++) {
            float startX = xWidth * i;
            canvas.drawLine(contentRect.left + startX, contentRect.top, contentRect.left + startX, vRect.bottom, gridPaint);
        }
    }

    @Override
    protected void drawCross(CandleDataSet2 indicator, ArrayList touchList, float cx, float cy) {
        // Highlight mode draws a dashed line in the line colour; otherwise the line is solid in
        // the touch colour. The path effect is reset so a dash from an earlier call does not carry
        // over.
        if (dataProvider.isShowHighlight()) {
            crossPaint.setColor(dataProvider.getLineColor());
            crossPaint.setPathEffect(dashEffect);
        } else {
            crossPaint.setColor(dataProvider.getTouchColor());
            crossPaint.setPathEffect(null);
        }

        Path crossPath = new Path();
        crossPath.moveTo(indexRect.left + cx, indexRect.top);
        crossPath.lineTo(indexRect.left + cx, indexRect.bottom + 2 * ChartSizes.axisStrokeWidth);
        canvas.drawPath(crossPath, crossPaint);

        String text = "";
        // The label shows the date and entrust time of the first touched entry, or stays empty
        // when nothing is touched.
        if (!touchList.isEmpty()) {
            BarEntry firstBarEntry = (BarEntry) touchList.get(0);
            EntrustOrderNewBean firstEntrustBean = (EntrustOrderNewBean) firstBarEntry.getData();
            text = firstEntrustBean.getDate() + " " + firstEntrustBean.getEntrustTime();
        }
        float textWidth = textPaint8.measureText(text);
        // The box is centred on the cross and then shifted to stay inside contentRect. Example:
        // with cx near the left edge it starts at contentRect.left; if its end passes
        // contentRect.right, it is moved left so it ends exactly there.
        float textStartX = indexRect.left + cx - textWidth / 2 - ChartSizes.axisStrokeWidth;
        if (textStartX < contentRect.left) {
            textStartX = contentRect.left;
        }
        float textEndX = textStartX + textWidth + ChartSizes.axisStrokeWidth * 2;
        if (textEndX > contentRect.right) {
            textStartX = contentRect.right - textWidth - ChartSizes.axisStrokeWidth * 2;
            textEndX = contentRect.right;
        }

        float textY = extraRect.top + ChartSizes.gridSpacing + UiUtil.dipToPxInt(4);
        // The box runs from just below extraRect.top to 2dp under the text baseline, and the text
        // is drawn on top of it.
        canvas.drawRect(textStartX, extraRect.top + ChartSizes.axisStrokeWidth, textEndX, textY + UiUtil.dipToPxInt(2), markerPaint);
        canvas.drawText(text, textStartX + ChartSizes.axisStrokeWidth, textY, textPaint8);
    }


    @Override
    public void draw() {
        // The 6dp inset is set before super.draw() so series, markers and the cross all use the
        // narrowed rectangle.
        indexRect.left = contentRect.left + UiUtil.dipToPxInt(6);
        indexRect.right = contentRect.right - UiUtil.dipToPxInt(6);
        super.draw();
        // Bottom labels are drawn after the base pass so they sit on top of it.
        drawBottomLabels2();
    }

    @Override
    protected void drawAllSeries() {
        List dataSets = dataProvider.getDataSets();
        for (int i = 0; i < dataSets.size(); i++) {
            YAxisDataSet dataSet = (YAxisDataSet) dataSets.get(i);
            // The third data set is only drawn as a series and ends the pass
            if (i == 2) {
                drawSeries(dataSet, i);
                return;
            }
            drawIndicatorLines(dataSet, indexRect);
            drawStickLine(dataSet);

            // Only the first data set draws full bars; the second draws bar extras instead.
            if (i == 0) {
                drawBarSet(dataSet);
            } else {
                drawBarExtras(dataSet);
            }
            drawEntrustMarkers(dataSet);
            drawSeries(dataSet, i);
        }
    }

    @Override
    protected void drawY(AxisConfig.AxisSide side, ArrayList ylabels, CandleDataSet2.InOut inOut) {
        int yLabelCount = ylabels.size();
        // Labels run from the bottom up: the first label sits at volumeRect.bottom plus half the
        // item padding, and each next one is yHeight higher.
        float yHeight = volumeRect.height() / (yLabelCount - 1);

        float startY = volumeRect.bottom + Dimens.itemPadding / 2;
        for (int i = 0; i < ylabels.size(); i++) {
            String label = (String) ylabels.get(i);

            float startX;
            // OUT places the text outside the edge and the other value inside it. On the left, OUT
            // ends the text at the edge; on the right, OUT starts the text at the edge.
            if (side.equals(AxisConfig.AxisSide.LEFT)) {
                if (!inOut.equals(CandleDataSet2.InOut.OUT)) {
                    startX = volumeRect.left;
                } else {
                    startX = volumeRect.left - labelPaint.measureText(label);
                }
            } else {
                if (inOut.equals(CandleDataSet2.InOut.OUT)) {
                    startX = volumeRect.right;
                } else {
                    startX = volumeRect.right - labelPaint.measureText(label);
                }
            }
            // Every label's baseline is raised 7dp above its slot position.
            canvas.drawText(label, startX, startY - UiUtil.dipToPxInt(7), labelPaint);

            startY -= yHeight;
        }
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public void setOnTouchDataListener(OnCrossListener<V> l) {
        touchListener2 = l;
    }

    @Override
    protected void onUpdate() {
        // After a data update any previous touch no longer applies, so the listener is told
        // nothing is touched.
        super.onUpdate();
        if (touchListener2 != null) touchListener2.onNothingTouched();
    }


    /**
     * Adds onCrossChanged to the base touch callbacks. drawTouchHighlight calls it after onTouched
     * with the cross x relative to indexRect.left.
     */
    interface OnCrossListener<V> extends ChartRenderer.TouchListener<V> {

        void onCrossChanged(float realX, ArrayList<V> touchList);

    }
}
