/*
 * Holds candle-based line data sets together with the labels, colors, sizes and on/off switches a
 * line chart reads. setOffsetShow forwards the page navigator and rectangles to every set, then
 * syncAxisRange makes sets on the same axis side share one Y range. It reads each set's
 * getYMin2/getYMax2 and writes the result through setYMin/setYMax. Unlike BarSeries it computes no
 * bar widths and has no empty-list check, and an empty list makes both steps do nothing. The
 * remaining members are getters and setters.
 */
package app.chart.series;

import android.graphics.RectF;

import com.dordevo.chart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chart.dataset.CandleDataSet2;
import app.elroto.PageNavigator;
import axis.AxisConfig.AxisSide;

/**
 * 折线数据集
 */
public class LineSeries<T extends CandleDataSet2> extends ChartDataSet<T> {

    /**
     * 标签
     */
    private List<String> labels;
    /**
     * 标签间距
     */
    private int labelSpacing = UiUtil.dipToPxInt(10);
    /**
     * 虚线条数
     */
    private int lineWidth = 1;
    /**
     * 是否显示线
     */
    private boolean showLine = true;
    /**
     * 填充颜色
     */
    private int fillColor = ResourceUtils.getColor(R.color.fundFlowLine_effect);
    /**
     * 图表网格颜色
     */
    private int gridColor = ResourceUtils.getColor(R.color.klineborder);
    /**
     * 触摸色
     */
    private int touchColor = ResourceUtils.getColor(R.color.chart_touchline);
    /**
     * 线条颜色
     */
    private int lineColor = ResourceUtils.getColor(R.color.fundFlowLine_effect);
    /**
     * 文本大小
     */
    private int textSize;
    /**
     * 文本颜色
     */
    private int textColor;
    /**
     * 最大计数
     */
    private int maxCount = 2;
    /**
     * 是否显示轴
     */
    private boolean showAxis = true;
    /**
     * 显示高亮
     */
    private boolean showHighlight = true;
    /**
     * 显示填
     */
    private boolean showFill = true;
    /**
     * 显示触摸
     */
    private boolean showTouch = false;
    /**
     * 是否画边框
     */
    private boolean drawBorder = true;
    /**
     * 是否按Y轴标签宽度收缩绘图区
     */
    private boolean measureYLabels = false;
    /**
     * 背景色、是否可缩放
     */
    private int backgroundColor;
    private boolean scaleEnabled = true;

    /**
     * ChartDataSet() still runs implicitly here, so items starts as an empty list and refresh is
     * not called.
     */
    public LineSeries() {
    }

    /**
     * Seeds each side from its first set and widens to cover every set on that side. Example: left
     * sets with YMin2/YMax2 of 1..4 and 2..6 both get YMin 1 and YMax 6. The right side is merged
     * separately.
     */
    private void syncAxisRange() {
        CandleDataSet2 left = (CandleDataSet2) findLeft(items);
        if (left != null) {
            double bMax = left.getYMax2();
            double bMin = left.getYMin2();
            for (T set : items) {
                if (set.getAxisDependency() == AxisSide.LEFT) {
                    if (set.getYMin2() < bMin) {
                        bMin = set.getYMin2();
                    }
                    if (set.getYMax2() > bMax) {
                        bMax = set.getYMax2();
                    }
                }
            }
            for (T set : items) {
                if (set.getAxisDependency() == AxisSide.LEFT) {
                    set.setYMin(bMin);
                    set.setYMax(bMax);
                }
            }
        }

        CandleDataSet2 right = (CandleDataSet2) findRight(items);
        if (right != null) {
            double bMax = right.getYMax2();
            double bMin = right.getYMin2();
            for (T set : items) {
                if (set.getAxisDependency() == AxisSide.RIGHT) {
                    if (set.getYMin2() < bMin) {
                        bMin = set.getYMin2();
                    }
                    if (set.getYMax2() > bMax) {
                        bMax = set.getYMax2();
                    }
                }
            }
            for (T set : items) {
                if (set.getAxisDependency() == AxisSide.RIGHT) {
                    set.setYMin(bMin);
                    set.setYMax(bMax);
                }
            }
        }
    }




    public LineSeries(T... items) {
        super(items);
    }


    public LineSeries(List<T> items) {
        super(items);
    }


    /**
     * The array is copied into a new mutable list, so later changes to the caller's array are not
     * reflected. getLabels returns null until this is called.
     */
    public void setLabels(String... labels) {
        this.labels = new ArrayList<>(Arrays.asList(labels));
    }

    public void setLabelSpacing(int labelSpacing) {
        this.labelSpacing = labelSpacing;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setShowFill(boolean showFill) {
        this.showFill = showFill;
    }


    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }


    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }


    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setTouchColor(int touchColor) {
        this.touchColor = touchColor;
    }

    public void setShowHighlight(boolean showHighlight) {
        this.showHighlight = showHighlight;
    }

    public void setShowAxis(boolean showAxis) {
        this.showAxis = showAxis;
    }

    public List<String> getLabels() {
        return labels;
    }

    public int getLabelSpacing() {
        return labelSpacing;
    }

    public int getTextSize() {
        return textSize;
    }


    public int getLineWidth() {
        return lineWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getGridColor() {
        return gridColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getTouchColor() {
        return touchColor;
    }

    public boolean isShowTouch() {
        return showTouch;
    }

    public boolean isShowFill() {
        return showFill;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public boolean isShowHighlight() {
        return showHighlight;
    }

    public boolean isDrawBorder() {
        return drawBorder;
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public boolean isMeasureYLabels() {
        return measureYLabels;
    }

    public boolean isShowAxis() {
        return showAxis;
    }


    /**
     * Synchronized on this series, so concurrent calls do not interleave the per-set updates and
     * the range merge.
     */
    public synchronized void setOffsetShow(PageNavigator pageNavigator, RectF baseRect, RectF drawRect) {
        for (T set : items) {
            set.setOffsetShow(pageNavigator, baseRect, drawRect);
        }
        syncAxisRange();
    }

    // The ARK holding chart's switches for points, grid lines and legend; no renderer reads them.
    private int pointRadius;
    private boolean drawPoints = true;
    private boolean drawGridLines = true;
    private boolean drawLegend = true;

    public void setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
    }

    public void setDrawPoints(boolean drawPoints) {
        this.drawPoints = drawPoints;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setDrawLegend(boolean drawLegend) {
        this.drawLegend = drawLegend;
    }
}
