/*
 * Draws bar-style chart series on the shared canvas inherited from ChartRenderer, using the base
 * class's volumeRect, indexRect and extraRect areas and its paints. drawAllSeries walks the
 * provider's data sets in order; for each one it draws limit lines and the stick line, then bars
 * for the first set only (later sets go to the empty drawBarExtras hook), then the series, and
 * last the vertical-axis labels. Bars sit in equal slots whose width is the target rectangle's
 * width divided by getLastIndex, so the visible count decides bar spacing. linePaint, auxTextPaint
 * and labelPaint are shared, so each step sets the colour or width it needs right before drawing.
 */
package com.draledor.stock.ui.widget.chart.server;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import axis.AxisBase;
import axis.AxisConfig;
import axis.LimitLine;
import app.elroto.PageNavigator;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.entity.BarEntry;
import com.draledor.stock.ui.widget.chart.entity.RectEntity;
import app.chart.dataset.CandleDataSet2;
import app.chart.dataset.YAxisDataSet;
import dimens.Dimens;

import java.util.ArrayList;
import java.util.List;

public class BarChartRenderer2<T extends YAxisDataSet, V extends BarEntry> extends ChartRenderer {

    public BarChartRenderer2(PageNavigator.EdgeListener listener) {
        super(listener);
    }

    // 绘制纵轴刻度标签
    private void drawAxisLabels(AxisConfig.AxisSide side, ArrayList<String> labels, CandleDataSet2.InOut io, RectF rectF) {
        // Labels are spaced evenly from the bottom edge upward: with 5 labels on a 200px-high
        // rect, unitHeight is 200 / 4 = 50, so baselines fall at bottom, bottom - 50, and so on up
        // to the top, all shifted down by half the item padding.
        int unitSize = labels.size();
        float unitHeight = rectF.height() / (unitSize - 1);
        float labelY = rectF.bottom + Dimens.itemPadding / 2;
        for (int j = 0; j < labels.size(); j++) {
            float labelX;
            String label = labels.get(j);
            // On the LEFT side, OUT right-aligns the text so it ends at rect.left, outside the
            // area, and the other mode starts it at rect.left; on the right side, OUT starts the
            // text at rect.right and the other mode ends it at rect.right.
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
            // Stepping up once per label puts labels[0] at the bottom of the area and the last
            // entry at the top.
            labelY = labelY - unitHeight;
        }
    }

    /**
     * Labels are drawn only when isShowInside is set; TOP sets are labelled against volumeRect,
     * all other positions against extraRect.
     */
    private void drawAxisLabelsFor(T dataSet, int x) {
        if (dataSet.isShowInside()) {
            ArrayList<String> labels = dataSet.formatLabels2();
            AxisConfig.AxisSide side = dataSet.getAxisDependency();
            CandleDataSet2.InOut io = dataSet.getMode();
            if (dataSet.getPosition().equals(YAxisDataSet.AxisPosition.TOP)) {
                drawAxisLabels(side, labels, io, volumeRect);
            } else {
                drawAxisLabels(side, labels, io, extraRect);
            }
        }
    }

    /**
     * Slot count used to divide the plot width; bars are sized from the visible count, not from
     * the number of entries, so fewer entries than visibleCount leave the right side empty.
     */
    @Override
    protected int getLastIndex() {
        return visibleCount;
    }

    /**
     * Draws each limit line from the set's axis settings across the full rect width; lines marked
     * LimitLabelPosition.Y are scaled by the YMin2/YMax2 range, all others by YMin3/YMax3.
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
                        minY = dataSet.getYMin3();
                        maxY = dataSet.getYMax3();
                    }


                    // linePaint is shared, so its colour and width are reset for every line.
                    linePaint.setColor(line.getLineColor());
                    linePaint.setStrokeWidth(line.getLineWidth());

                    // Linear map with min on rect.bottom and max on rect.top: with min 0, max 100,
                    // limit 25, top 10 and height 200, y = (1 - 0.25) * 200 + 10 = 160.
                    double limitY = ((1 - (line.getLimit() - minY) / (maxY - minY)) * rect.height() + rect.top);
                    canvas.drawLine(rect.left, (float) limitY, rect.right, (float) limitY, linePaint);

                }
            }
        }
    }

    /**
     * Only reversed sets get a text label per bar, centred horizontally in the bar's slot and
     * placed in the gap between volumeRect and extraRect, with the baseline pushed below the gap's
     * middle by half the font height.
     */
    protected void drawBarLabel(T dataSet, float start, float itemWidth, String label) {
        if (!dataSet.isReversed()) {
            return;
        }
        float xc = start + itemWidth / 2.0f - labelPaint.measureText(label) / 2.0f;
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float yc = this.volumeRect.bottom + (extraRect.top - volumeRect.bottom)/2 + (fm.descent - fm.ascent)/2;

        canvas.drawText(label, xc, yc, labelPaint);
    }

    protected void drawBars(T dataSet, RectF rect) {
        if (dataSet.isShowLabels()) {
            // Bars are drawn only when isShowLabels is set; each visible entry takes one slot of
            // itemWidth, starting at rect.left.
            List<V> values = dataSet.getVisibleEntries();
            boolean isZeroBased = dataSet.isZeroBased();
            boolean isSymmetric = dataSet.isSymmetric();
            boolean isMinAtZero = dataSet.isMinAtZero();

            float itemWidth = rect.width() / getLastIndex();

            float x = rect.left;

            // A positive offset is a fraction of the slot, so itemWidth 5px and offset 0.6 give
            // axisWidth 3px; otherwise getAxisWidth is read as dp and converted to pixels.
            float axisOffset = dataSet.getOffset();
            float axisWidth;
            if (axisOffset > 0) {
                axisWidth = axisOffset * itemWidth;
            } else {
                axisWidth = UiUtil.dipToPxFloat(dataSet.getAxisWidth());
            }


            for (int i = 0; i < values.size(); i++) {
                V value = values.get(i);
                // The entry's Z text decides the colour, with unparseable text counted as 0; the
                // colour goes onto the shared auxTextPaint, which RectEntity receives.
                double number = TextFormatUtils.parseDoubleOrZero(value.getZ());
                int color = dataSet.colorFor(number);
                auxTextPaint.setColor(color);
                // The bar is scaled with the YMin3/YMax3 range, the same range that non-Y limit
                // lines use, so bars and those lines share one vertical scale.
                RectEntity rectEntity = new RectEntity(
                        axisWidth,
                        value,
                        isZeroBased,
                        isSymmetric,
                        isMinAtZero,
                        number,
                        rect,
                        x,
                        itemWidth,
                        dataSet.getYMax3(),
                        dataSet.getYMin3(),
                        dataSet.getSelectedIndex(),
                        auxTextPaint);
                rectEntity.draw(canvas);

                drawBarLabel(dataSet, x, itemWidth, value.getLabel());

                x += itemWidth;
            }
        }
    }

    protected void drawBarExtras(T dataSet) {

    }

    /**
     * Bars of the first set go into indexRect when positioned TOP, otherwise into extraRect.
     */
    protected void drawBarSet(T dataSet) {
        if (dataSet.getPosition().equals(YAxisDataSet.AxisPosition.TOP)) {
            drawBars(dataSet, indexRect);
        } else {
            drawBars(dataSet, extraRect);
        }
    }

    /**
     * draw cross lines
     */
    @Override
    protected void drawCross(CandleDataSet2 dataSet, ArrayList yArraylist, float x, float y) {
        // Highlight mode uses the provider's line colour with the dashed effect, otherwise its
        // touch colour as a solid line; the vertical line then runs from volumeRect.top to
        // extraRect.bottom at volumeRect.left + x, so x is relative to the plot's left edge while
        // y is absolute.
        if (dataProvider.isShowHighlight()) {
            crossPaint.setColor(dataProvider.getLineColor());
            crossPaint.setPathEffect(dashEffect);
        } else {
            crossPaint.setColor(dataProvider.getTouchColor());
            crossPaint.setPathEffect(null);
        }
        Path path = new Path();
        path.moveTo(volumeRect.left + x, volumeRect.top);
        path.lineTo(volumeRect.left + x, extraRect.bottom);
        canvas.drawPath(path, crossPaint);

        // The horizontal line spans only volumeRect's width and is drawn only when the axis is
        // shown.
        if (dataProvider.isShowAxis()) {
            Path path1 = new Path();
            path1.moveTo(volumeRect.left, y);
            path1.lineTo(volumeRect.right, y);
            canvas.drawPath(path1, crossPaint);
        }
    }

    @Override
    protected void drawAllSeries() {
        List<T> dataSets = dataProvider.getDataSets();
        for (int i = 0; i < dataSets.size(); i++) {
            T dataSet = dataSets.get(i);
            drawIndicatorLines(dataSet, indexRect);
            drawStickLine(dataSet);

            // Only index 0 gets real bars; later sets pass through drawBarExtras, which does
            // nothing here and can be overridden.
            if (i == 0) {
                drawBarSet(dataSet);
            } else {
                drawBarExtras(dataSet);
            }

            drawSeries(dataSet, i);

            drawAxisLabelsFor(dataSet, i);

        }
    }

    // 填充上下两个区域之间的间隔带
    @Override
    protected void drawExtraLayers(RectF vRect, RectF eRect) {
        // The band runs across vRect's width from vRect.bottom down to eRect.top, the same gap in
        // which drawBarLabel places its text.
        canvas.drawRect(vRect.left, vRect.bottom, vRect.right, eRect.top, centerLabelPaint);
    }
}
