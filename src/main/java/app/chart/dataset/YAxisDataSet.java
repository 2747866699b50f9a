/*
 * Adds a second value range, taken from each visible entry's z value, on top of the candle set's y
 * range. setOffsetShow lets the parent slice visibleEntries and compute yMin2/yMax2, then
 * calcRange2 scans the same slice for z, shapes the result by zeroBased, symmetric and minAtZero
 * or hands it to rangeAdjuster2, and formatLabels2 turns yMin3/yMax3 into labelCount2 evenly
 * spaced strings. colorFor picks a color from colors2 by the sign of a value. The other fields are
 * drawing settings kept for a renderer.
 */
package app.chart.dataset;

import android.graphics.RectF;

import com.dordevo.chart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.chart.entity.BarEntry;

import app.elroto.ArrayUtils;
import app.elroto.PageNavigator;
import format.ValuePairMapper;

import java.util.ArrayList;
import java.util.List;

public class YAxisDataSet<T extends BarEntry> extends CandleDataSet2<T> {

    public static enum AxisPosition {
        TOP, BOTTOM
    }

    private AxisPosition position = AxisPosition.TOP;
    private boolean showInside = false;

    /**
     * Both this and minPaddingRatio multiply the ends of the z range, so in the symmetric case -50
     * to 50 becomes -51 to 51.
     */
    private float maxPaddingRatio = 1.02f;
    protected double yMax3;
    private float minPaddingRatio = 1.02f;
    protected double yMin3;
    private boolean zeroBased;
    private boolean symmetric = true;
    private boolean minAtZero = true;

    private float offset = 0f;
    private float axisWidth = 5.0f;

    private boolean showLabels = true; // 是否显示文字
    /**
     * Separate from the parent's labelCount; formatLabels2 divides by labelCount2 - 1, so it needs
     * at least 2.
     */
    private int labelCount2 = 5;
    private boolean reversed = false;
    private int selectedIndex = -1;
    private ValuePairMapper rangeAdjuster2;

    protected List<Integer> colors2;

    public YAxisDataSet(List<T> zhuangaopeaks, String lableString) {
        super(zhuangaopeaks, lableString);

    }

    /**
     * Same shape as calcRange but over z, with -Float.MAX_VALUE and Float.MAX_VALUE as starting
     * extremes and every entry read.
     */
    private void calcRange2(RectF contentRect, RectF gridRect) {
        yMax3 = -Float.MAX_VALUE;
        yMin3 = +Float.MAX_VALUE;

        for (T entry : visibleEntries) {
            if (yMax3 < StringUtils2.parseDoubleOrZero(entry.getZ()))
                yMax3 = StringUtils2.parseDoubleOrZero(entry.getZ());

            if (yMin3 > StringUtils2.parseDoubleOrZero(entry.getZ()))
                yMin3 = StringUtils2.parseDoubleOrZero(entry.getZ());
        }

        if (rangeAdjuster2 == null) {

            if (zeroBased) {

                // The end farther from zero decides the span: max 30 and min -50 give -50 to 50,
                // then -51 to 51 after both ratios.
                if (symmetric) {

                    // symmetric - both ends lead to the center (0)
                    if (yMax3 > Math.abs(yMin3)) {
                        yMin3 = -yMax3;
                    } else {
                        yMax3 = -yMin3;
                    }

                    yMax3 *= maxPaddingRatio;
                    yMin3 *= minPaddingRatio;

                } else {

                    // Both ends are scaled, then a negative maximum is lifted to zero: max -5 and
                    // min -20 become 0 and -20.4.
                    yMax3 *= maxPaddingRatio;
                    yMin3 *= minPaddingRatio;

                    if (yMax3 < 0) {
                        yMax3 = 0;
                    }
                }
            } else {

                // With minAtZero (the default) the axis starts at 0; otherwise a minimum of 20
                // becomes 20.4.
                yMax3 *= maxPaddingRatio;

                if (minAtZero) {
                    yMin3 = 0;
                } else {
                    yMin3 *= minPaddingRatio;
                }
            }

            // The same pixel padding as calcRange: half the content/grid height gap, converted to
            // values at range / grid height per pixel.
            float diffHeight = (contentRect.height() - gridRect.height()) / 2.0f;

            if (diffHeight != 0.0f && applyPadding) {

                double range = yMax3 - yMin3;
                double scale = range / gridRect.height();

                yMax3 = yMax3 + diffHeight * scale;
                yMin3 = yMin3 - diffHeight * scale;
            }

        } else {

            // As in calcRange, the adjuster sees the raw scanned extremes, and output shorter than
            // two values leaves them unchanged.
            double[] output = rangeAdjuster2.compute(yMax3, yMin3);
            if (output != null && output.length >= 2) {

                yMax3 = output[0];
                yMin3 = output[1];

            }
        }

        // An empty slice always ends with a fixed -1000 to 1000 z range, overriding everything
        // above.
        if (visibleEntries.size() == 0) {
            yMax3 = 1000;
            yMin3 = -1000;
        }
    }


    public ValuePairMapper getRangeAdjuster() {
        return rangeAdjuster2;
    }

    public float getMaxPaddingRatio() {
        return maxPaddingRatio;
    }

    public double getYMax3() {
        return yMax3;
    }

    public float getMinPaddingRatio() {
        return minPaddingRatio;
    }

    public double getYMin3() {
        return yMin3;
    }

    public float getOffset() {
        return offset;
    }

    public boolean isShowInside() {
        return showInside;
    }

    public boolean isMinAtZero() {
        return minAtZero;
    }

    public boolean isZeroBased() {
        return zeroBased;
    }

    public boolean isSymmetric() {
        return symmetric;
    }

    public boolean isReversed() {
        return reversed;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public void setPosition(AxisPosition position) {
        this.position = position;

    }

    public void setLabelCount2(int axisLabel) {

        labelCount2 = axisLabel;
    }

    public void setShowInside(boolean showInside) {
        this.showInside = showInside;

    }

    /**
     * Order matters for colorFor: index 0 is used for negative values, 1 for zero and 2 for
     * positive ones.
     */
    public void setColors2(int... colors) {
        this.colors2 = ArrayUtils.toList(colors);

    }

    public void setSelectedIndex(int selectIndex) {

        this.selectedIndex = selectIndex;
    }

    public void setAxisWidth(float dipToPxInt) {
        this.axisWidth = dipToPxInt;
    }

    public void setRangeAdjuster2(ValuePairMapper input) {
        this.rangeAdjuster2 = input;
    }

    public void setMinAtZero(boolean flag) {
        minAtZero = flag;
    }

    public void setMaxPaddingRatio(float ratio) {
        this.maxPaddingRatio = ratio;
    }

    /**
     * Writes yMax3, the z range, not the parent's yMax2; the next setOffsetShow recomputes it.
     * setYMin2 does the same for yMin3.
     */
    public void setYMax2(double max) {
        this.yMax3 = max;
    }

    public void setMinPaddingRatio(float ratio) {
        this.minPaddingRatio = ratio;
    }

    public void setYMin2(double min) {
        this.yMin3 = min;
    }

    public void setZeroBased(boolean flag) {
        this.zeroBased = flag;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setSymmetric(boolean flag) {
        this.symmetric = flag;
    }

    public void setReversed(boolean flag) {
        this.reversed = flag;
    }

    public void setShowLabels(boolean flag) {
        this.showLabels = flag;
    }


    /**
     * The parent runs first so calcRange2 scans the slice it has just stored. When the parent
     * returns early, calcRange2 still runs on the previous visibleEntries.
     */
    @Override
    public synchronized void setOffsetShow(PageNavigator pi, RectF axis, RectF value) {

        super.setOffsetShow(pi, axis, value);
        this.calcRange2(axis, value);
    }

    public AxisPosition getPosition() {

        return position;
    }

    /**
     * With no colors the chart_broker_stick resource color is returned, and with one color it is
     * used for every value. Otherwise zero picks index 1, a positive value index 2 and a negative
     * value index 0.
     */
    public int colorFor(double v) {

        if (colors2 == null || colors2.size() == 0) {
            return ResourceUtils.getColor(R.color.chart_broker_stick);
        }

        if (colors2 == null || colors2.size() == 1) {
            return colors2.get(0);
        }

        if (v == 0) {
            return colors2.get(1);
        }

        if (v > 0) {

            return colors2.get(2);
        }
        return colors2.get(0);

    }

    /**
     * Uses getYFormatter and labelCount2, not the parent's formatter and labelCount: yMin3 -51,
     * yMax3 51 and 5 labels give the values -51, -25.5, 0, 25.5 and 51.
     */
    public ArrayList<String> formatLabels2() {

        ArrayList<String> returnLables = new ArrayList<String>(labelCount2);

        double range = yMax3 - yMin3;
        double predict = range / (labelCount2 - 1);

        for (int i = 0; i < labelCount2; i++) {
            String formatted = getYFormatter().getFormattedValue(yMin3 + i * predict, null);
            returnLables.add(formatted);
        }
        return returnLables;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public float getAxisWidth() {
        return axisWidth;
    }


    /** Bar width as a share of one entry's slot; whether bars, the fill under the line and the line are drawn; line width (px);
     *  legend form size and the icon drawn at the points (a drawable id, 0 for none). Plain settings a renderer reads. */
    private float barWidthRatio = 1f;
    private boolean drawBars;
    private boolean drawFill;
    private boolean drawLine = true;
    private int lineWidth = 1;
    private int formSize;
    private int iconRes;

    public void setBarWidthRatio(float ratio) {
        this.barWidthRatio = ratio;
    }

    public float getBarWidthRatio() {
        return barWidthRatio;
    }

    public void setDrawBars(boolean flag) {
        this.drawBars = flag;
    }

    public boolean isDrawBars() {
        return drawBars;
    }

    public void setDrawFill(boolean flag) {
        this.drawFill = flag;
    }

    public boolean isDrawFill() {
        return drawFill;
    }

    public void setDrawLine(boolean flag) {
        this.drawLine = flag;
    }

    public boolean isDrawLine() {
        return drawLine;
    }

    public void setLineWidth(int width) {
        this.lineWidth = width;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setFormSize(int size) {
        this.formSize = size;
    }

    public int getFormSize() {
        return formSize;
    }

    public void setIconRes(int res) {
        this.iconRes = res;
    }

    public int getIconRes() {
        return iconRes;
    }

    // The ARK holding chart's settings for its point circles and line widths; no renderer reads them.
    private float circleRadius;
    private int highlightLineWidth;
    private int barBorderWidth;
    private int gridLineWidth;

    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
    }

    public void setHighlightLineWidth(int width) {
        this.highlightLineWidth = width;
    }

    public void setBarBorderWidth(int width) {
        this.barBorderWidth = width;
    }

    public void setGridLineWidth(int width) {
        this.gridLineWidth = width;
    }
}
