/*
 * Adds a price-range computation for the visible candles. setOffsetShow first runs the parent
 * version and then calcMinMaxCandle, which finds the highest high and the lowest low (or close) in
 * visibleEntries and counts how many candles reach each extreme. That method keeps the raw
 * extremes in maxRaw and minRaw and then derives the padded axis range in maxValue and minValue.
 * getLabels turns that range into five evenly spaced y-axis labels through the inherited y
 * formatter.
 */
package app.chart.dataset;

import android.graphics.RectF;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.chart.entity.CandleEntity;

import app.elroto.PageNavigator;

import java.util.ArrayList;
import java.util.List;

public class CandleDataSet<T extends CandleEntity> extends CandleDataSet2<T> {

    private boolean stacked;

    private boolean highlightEnabled2 = false;

    private boolean startAtZero = true;

    private boolean zeroMin = true;

    private float labelOffset = 0f;

    private float labelSize = 5;

    private float valueOffset = 0f;

    private boolean drawLabels = true;

    /**
     * Number of visible candles whose high equals maxValue after the scan; minCount is the same
     * for the minimum, and both are reset to 1 at the start of each scan.
     */
    public int maxCount;

    public int minCount;

    private double minValue;

    private double maxValue;

    /**
     * Unpadded extremes from the scan, kept so that callers and rangeAdjuster see the real prices
     * instead of the scaled axis bounds.
     */
    private double minRaw;

    private double maxRaw;

    public enum ShadowPosition {
        TOP,
        BOTTOM
    }

    private ShadowPosition shadowPosition = ShadowPosition.TOP;

    private boolean inverted2 = false;

    private int labelCount4 = 5;

    public CandleDataSet(List<T> data, String label) {
        super(data, label);
    }

    /**
     * Ties are counted: highs 12, 15, 15 give maxValue 15 with maxCount 2, since an equal high
     * adds one and a higher one resets the count to 1.
     */
    private void calcMinMaxCandle(RectF contentRect, RectF viewPortRect) {
        maxValue = -Float.MAX_VALUE;
        minValue = Float.MAX_VALUE;
        maxCount = 1;
        minCount = 1;

        for (T entry : visibleEntries) {
            if (entry == null) continue;

            double close = TextFormatUtils.parseDoubleOrZero(entry.getClose());
            double high = TextFormatUtils.parseDoubleOrZero(entry.getHigh());
            if (maxValue < high) {
                maxValue = high;
                maxCount = 1;
            } else if (maxValue == high) {
                maxCount++;
            }

            double low = TextFormatUtils.parseDoubleOrZero(entry.getLow());
            if (minValue > low) {
                minValue = low;
                minCount = 1;
            } else if (minValue == low) {
                minCount++;
            }

            // Closes also compete for the minimum, after the low, only when below that entry's low,
            // so each entry adds at most 1 to minCount.
            if (close < low && minValue > close) {
                minValue = close;
                minCount = 1;
            } else if (close < low && minValue == close) {
                minCount++;
            }
        }

        // The raw values are captured before any scaling, so rangeAdjuster below receives the true
        // extremes.
        maxRaw = maxValue;
        minRaw = minValue;

        if (rangeAdjuster == null) {

            // In stacked mode the larger magnitude sets both bounds symmetrically, so max 8 and
            // min -12 give max 12, before the padding multipliers apply.
            if (stacked) {
                if (startAtZero) {
                    if (maxValue > Math.abs(minValue)) {
                        minValue = -maxValue;
                    } else {
                        maxValue = -minValue;
                    }
                    maxValue *= maxPadding;
                    minValue *= minPadding;
                } else {
                    final double scaledMax = maxValue *= maxPadding;
                    minValue *= minPadding;
                    if (scaledMax < 0.0) {
                        maxValue = 0.0;
                    }
                }
            } else {
                maxValue *= maxPadding;
                // zeroMin pins the axis bottom at zero, whatever the lowest price.
                if (zeroMin) {
                    minValue = 0.0;
                } else {
                    minValue *= minPadding;
                }
            }
            // The height difference between content and viewport is split in two and turned into
            // value units, so 10 px of margin at 0.5 per pixel moves both bounds out by 5.
            final double marginPx = (contentRect.height() - viewPortRect.height()) / 2;
            if (marginPx != 0 && applyPadding) {
                final double unitPerPixel = (maxValue - minValue) / viewPortRect.height();// 一个像素代表几个值
                maxValue = maxValue + marginPx * unitPerPixel;
                minValue = minValue - marginPx * unitPerPixel;
            }
        } else {
            // A result with two values replaces the range as is; a third value, whatever it holds,
            // also turns on the pixel margin; a null or shorter result leaves the bounds from the
            // scan.
            double[] interpolatedValues = rangeAdjuster.compute(maxRaw, minRaw);
            if (interpolatedValues != null && interpolatedValues.length >= 2) {
                if (interpolatedValues.length >= 3) {
                    // With a third value the adjusted range is taken over and also receives the padding
                    final double marginPx = (contentRect.height() - viewPortRect.height()) / 2;
                    maxValue = interpolatedValues[0];
                    minValue = interpolatedValues[1];
                    if (marginPx != 0 && applyPadding) {
                        final double unitPerPixel = (interpolatedValues[0] - interpolatedValues[1]) / viewPortRect.height();// 一个像素代表几个值
                        maxValue = interpolatedValues[0] + marginPx * unitPerPixel;
                        minValue = interpolatedValues[1] - marginPx * unitPerPixel;
                    }
                } else {
                    maxValue = interpolatedValues[0];
                    minValue = interpolatedValues[1];
                }
            }
        }
        // An empty visible list overrides any result with -1000..1000.
        if (visibleEntries.size() == 0) {
            maxValue = 1000;
            minValue = -1000;
        }
    }

    public double getMinValue() {
        return minValue;
    }

    public int getMinCount() {
        return minCount;
    }

    public double getMaxRaw() {
        return maxRaw;
    }

    public double getMinRaw() {
        return minRaw;
    }

    public float getLabelOffset() {
        return labelOffset;
    }

    public float getValueOffset() {
        return valueOffset;
    }

    public boolean isInverted2() {
        return inverted2;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled2;
    }

    public boolean isDrawLabels() {
        return drawLabels;
    }

    public void setInverted2(boolean inverted2) {
        this.inverted2 = inverted2;
    }

    public void setLabelSize(float labelSize) {
        this.labelSize = labelSize;
    }

    public void setZeroMin(boolean zeroMin) {
        this.zeroMin = zeroMin;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled2 = enabled;
    }

    public void setLabelOffset(float labelOffset) {
        this.labelOffset = labelOffset;
    }

    public void setValueOffset(float valueOffset) {
        this.valueOffset = valueOffset;
    }

    /**
     * super.setOffsetShow runs first and the candle range is computed afterwards from
     * visibleEntries, so the range reflects whatever the parent call left there.
     */
    @Override
    public synchronized void setOffsetShow(PageNavigator pageNavigator, RectF contentRect, RectF viewPortRect) {
        super.setOffsetShow(pageNavigator, contentRect, viewPortRect);
        calcMinMaxCandle(contentRect, viewPortRect);
    }

    public ShadowPosition getShadowPosition() {
        return shadowPosition;
    }

    /**
     * Always five labels: a range of 10..30 gives steps of 5 and labels for 10, 15, 20, 25 and 30,
     * formatted with getYFormatter.
     */
    public ArrayList<String> getLabels() {
        ArrayList<String> labels = new ArrayList<>(labelCount4);
        final double increment = (maxValue - minValue) / (labelCount4 - 1);
        for (int i = 0; i < labelCount4; i++) {
            final double curValue = minValue + i * increment;
            labels.add(getYFormatter().getFormattedValue(curValue, null));
        }
        return labels;
    }

    public float getLabelSize() {
        return labelSize;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
