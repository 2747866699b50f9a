/*
 * Holds one or more bar data sets plus the layout and style options a bar chart reads, and
 * computes the horizontal geometry of each slot. setOffsetShow is the entry point: it passes the
 * page navigator and rectangles to every set, then syncAxisRange merges value ranges per axis
 * side, then calcWidth derives barWidth, contentWidth, labelGap and centerX from the drawing
 * rectangle. calcWidth runs last, so it reads the first set's visible count after every set has
 * been updated. Most other members are plain getters and setters for flags, colors and offsets.
 */
package app.chart.series;

import android.graphics.RectF;

import com.dordevo.chart.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;

import java.util.List;

import app.chart.dataset.BarDataSet;
import app.elroto.PageNavigator;
import axis.AxisConfig.AxisSide;

/**
 * 柱状数据集
 */
public class BarSeries<T extends BarDataSet> extends ChartDataSet<T> {
    /**
     * 柱体所占百分比
     */
    private float barRatio = 0.85f;

    /**
     * 左偏移量
     */
    protected float leftOffset = 0f;

    /**
     * 右偏移量
     */
    protected float rightOffset = 0f;

    /**
     * 间距
     */
    protected float labelGap = UiUtil.dipToPxInt(15);

    /**
     * 间隔
     */
    protected float spacing = 0f;

    /**
     * 自动宽度
     */
    protected boolean autoWidth = true;

    /**
     * 内容起始横坐标
     */
    protected float centerX = 0f;
    /**
     * 内容宽度
     */
    protected float contentWidth = 0f;
    /**
     * 柱子的宽度
     */
    protected float barWidth = 0f;
    /**
     * 虚线虚线条数
     */
    private int lineCount = 1;
    private float labelRotation = 0f;

    /**
     * 显示左
     */
    private boolean leftVisible = true;
    /**
     * 显示右
     */
    private boolean rightVisible = true;
    /**
     * 是否显示零轴
     */
    private boolean showZeroLine = false;
    /**
     * 是否显示高亮
     */
    private boolean showHighlight = false;
    /**
     * 显示标签
     */
    private boolean showLabels = true;
    /**
     * 显示轴
     */
    private boolean showAxis = true;
    /**
     * 显示填
     */
    private boolean showFill = false;

    /**
     * 标签偏移
     */
    private float labelOffset = 0f;
    /**
     * 标签大小
     */
    private int labelSize = 0;
    /**
     * 划线颜色
     */
    private int lineColor = ResourceUtils.getColor(R.color.klineborder);
    /**
     * 网格颜色
     */
    private int gridColor = ResourceUtils.getColor(R.color.fundFlowLine_effect);
    /**
     * 触摸线颜色
     */
    private int touchLineColor = ResourceUtils.getColor(R.color.chart_touchline);
    /**
     * 填充颜色
     */
    private int fillColor = ResourceUtils.getColor(R.color.fundFlowLine_effect);
    /**
     * 最大计数
     */
    private int maxCount = 2;
    /**
     * 是否画触摸列背景
     */
    private boolean showTouchBackground = true;
    /**
     * 触摸列背景色，0 为默认
     */
    private int touchBackgroundColor = 0;

    public BarSeries(T... items) {
        super(items);
    }


    public BarSeries(List<T> items) {
        super(items);
    }


    /**
     * After calcWidth, centerX minus half of labelGap equals chartRect.left + leftOffset, the left
     * edge of the first slot. Example: left 0, leftOffset 10 and labelGap 12 give centerX 16 and a
     * result of 10.
     */
    public float getCenterOffset() {
        return getCenterX() - getLabelGap() / 2;
    }

    public float getRightOffset() {
        return rightOffset;
    }

    public float getCenterX() {
        return centerX;
    }

    public boolean isRightVisible() {
        return rightVisible;
    }

    public boolean isShowHighlight() {
        return showHighlight;
    }

    public boolean isAutoWidth() {
        return autoWidth;
    }

    public boolean isLeftVisible() {
        return leftVisible;
    }

    public boolean isShowFill() {
        return showFill;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public boolean isShowZeroLine() {
        return showZeroLine;
    }


    public boolean isShowAxis() {
        return showAxis;
    }

    public void setBarRatio(float barRatio) {
        this.barRatio = barRatio;
    }

    public void setRightVisible(boolean rightVisible) {
        this.rightVisible = rightVisible;
    }

    public void setShowHighlight(boolean showHighlight) {
        this.showHighlight = showHighlight;
    }

    public void setLabelOffset(float labelOffset) {
        this.labelOffset = labelOffset;
    }

    public void setLeftVisible(boolean leftVisible) {
        this.leftVisible = leftVisible;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setLeftOffset(float leftOffset) {
        this.leftOffset = leftOffset;
    }

    public void setLabelSize(int labelSize) {
        this.labelSize = labelSize;
    }

    public void setShowFill(boolean showFill) {
        this.showFill = showFill;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public void setRightOffset(float rightOffset) {
        this.rightOffset = rightOffset;
    }

    public void setShowZeroLine(boolean showZeroLine) {
        this.showZeroLine = showZeroLine;
    }

    public void setShowAxis(boolean showAxis) {
        this.showAxis = showAxis;
    }

    /**
     * 重算坐标
     */
    protected void syncAxisRange() {
        // Gives every set on the same axis side the widest min and max among them, so bars on one
        // axis share one scale. Example: left sets [0,5] and [-2,3] both become [-2,5]. Right-side
        // sets are merged separately, and a side with no sets is left alone.
        BarDataSet left = findLeft(items);
        if (left != null) {
            double bMax = left.getMaxValue();
            double bMin = left.getMinValue();
            for (T set : items) {
                if (set.getAxisDependency() == AxisSide.LEFT) {
                    if (set.getMinValue() < bMin) {
                        bMin = set.getMinValue();
                    }
                    if (set.getMaxValue() > bMax) {
                        bMax = set.getMaxValue();
                    }
                }
            }
            for (T set : items) {
                if (set.getAxisDependency() == AxisSide.LEFT) {
                    set.setMinValue(bMin);
                    set.setMaxValue(bMax);
                }
            }
        }

        BarDataSet right = findRight(items);
        if (right != null) {
            double bMax = right.getMaxValue();
            double bMin = right.getMinValue();
            for (T set : items) {
                if (set.getAxisDependency() == AxisSide.RIGHT) {
                    if (set.getMinValue() < bMin) {
                        bMin = set.getMinValue();
                    }
                    if (set.getMaxValue() > bMax) {
                        bMax = set.getMaxValue();
                    }
                }
            }
            for (T set : items) {
                if (set.getAxisDependency() == AxisSide.RIGHT) {
                    set.setMinValue(bMin);
                    set.setMaxValue(bMax);
                }
            }
        }
    }

    public float getBarRatio() {
        return barRatio;
    }

    public float getSpacing() {
        return spacing;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public float getLabelOffset() {
        return labelOffset;
    }

    /** Rotation of the x labels in degrees; 0 (none) unless a chart turns them. */
    public float getLabelRotation() {
        return labelRotation;
    }

    public float getContentWidth() {
        return contentWidth;
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getGridColor() {
        return gridColor;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isShowTouchBackground() {
        return showTouchBackground;
    }

    public int getTouchBackgroundColor() {
        return touchBackgroundColor;
    }

    public void setTouchBackgroundColor(int touchBackgroundColor) {
        this.touchBackgroundColor = touchBackgroundColor;
    }

    public int getTouchLineColor() {
        return touchLineColor;
    }

    public float getLeftOffset() {
        return leftOffset;
    }

    public float getLabelGap() {
        return labelGap;
    }

    public int getLabelSize() {
        return labelSize;
    }


    /**
     * Synchronized on this series, so two calls cannot interleave their writes to the layout
     * fields. The empty check also keeps calcWidth from calling items.get(0) on an empty list.
     */
    public synchronized void setOffsetShow(PageNavigator pageNavigator, RectF baseRect, RectF drawRect) {
        if (CollectionUtils2.isEmptyCollection(items)) return;
        for (T set : items) {
            set.setOffsetShow(pageNavigator, baseRect, drawRect);
        }
        syncAxisRange();
        calcWidth(drawRect);
    }

    protected void calcWidth(RectF chartRect) {
        // Only the first set's visible count is read, so every set is treated as showing the same
        // number of points.
        int visibles = items.get(0).getVisibleCount();
        float width = chartRect.width() - leftOffset - rightOffset;
        if (autoWidth) {
            float prevBarWidth = barWidth;
            // barWidth is the width of one whole slot per visible point, not of a single bar.
            // Example: width 300 with 10 px offsets each side leaves 280, and 7 visible points
            // give 40.
            barWidth = width / visibles;
            float sum = 0f;
            for (T item : items) {
                float offset = item.getValueOffset();
                // An offset of 0 means unset. It is derived as the item's bar-width fraction times
                // the slot width and cached on the item, and is derived again when the slot
                // width changes.
                if (offset == 0 || offset == item.getBarWidth() * prevBarWidth) {
                    offset = item.getBarWidth() * barWidth;
                    item.setValueOffset(offset);
                }
                // Each bar adds its offset plus one spacing. Example: offsets 12 and 16 with
                // spacing 2 sum to 32, and removing the trailing spacing gives contentWidth 30.
                sum = sum + offset + spacing;
            }
            contentWidth = sum - spacing;
            // labelGap is what the bar group leaves free in a slot. Half of it is placed before
            // the group, so centerX centers the bars in the first slot. Example: slot 40 and
            // content 28 give gap 12 and centerX = left + leftOffset + 6.
            labelGap = barWidth - contentWidth;
            centerX = chartRect.left + leftOffset + labelGap / 2;
        }
    }
}
