/*
 * Holds bar entries with their drawing settings and computes the vertical value range for the part
 * of the data currently shown. The constructor sets defaults and scans all entries for stack depth
 * and total y-value count. setOffsetShow then cuts a window out of entries into entries2 and calls
 * calcMinMaxBars, which sets minValue and maxValue either by scaling with pixel margins or through
 * an attached ValuePairMapper. getLabels reads that range, so it matches the current window only
 * after setOffsetShow has run; considerEntry separately feeds yMin, yMax and the x range of the
 * inherited bookkeeping.
 */
package app.chart.dataset;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.dordevo.chart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.entity.BarEntity;

import app.elroto.PageNavigator;
import format.DigitFormatter;
import format.ValueFormatter;
import format.ValuePairMapper;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet<T extends BarEntity> extends EntryDataSet<T> {

    private int labelColor;

    protected int labelOffset;

    private Typeface valueTypeface;

    private transient ValueFormatter formatter;

    private int valueColor;

    private boolean drawValues2;

    protected double minValue;

    protected double maxValue;

    private int labelCount;

    private boolean labelsEnabled;

    private float labelSize;

    private Typeface labelTypeface;

    private int borderColor;

    /**
     * Visible window of entries, set by setOffsetShow; it is empty until the first call, so
     * calcMinMaxBars falls back to its fixed range.
     */
    private List<T> entries2 = new ArrayList<>();

    /**
     * Multiplies the upper bound in calcMinMaxBars; negativeScale multiplies the lower bound only
     * in the branches that method picks.
     */
    protected float positiveScale = 1f;

    protected float negativeScale = 1f;

    private boolean autoAdjust = true;

    private float barWidth = 0.8f;

    private float valueOffset = 0f;

    private int labelPadding;

    private float barSpacing;

    private boolean drawHighlight;

    private int visibleCount;

    public enum LabelPosition {
        IN,
        OUT
    }

    private LabelPosition labelPosition;

    private boolean inverted;

    private boolean startAtZero;

    private boolean fixedMin;

    private int maxStackSize;

    private int borderColorLight;

    private float shadowWidth;

    private int shadowColor;

    private int shadowAlpha;

    private int totalYValueCount;

    private String[] stackLabels;

    private ValuePairMapper renderer;

    /**
     * Defaults are set before the two scans at the end; maxStackSize must be 1 before
     * calcMaxStackSize because that scan only raises it, so a set of plain bars keeps a stack size
     * of 1.
     */
    public BarDataSet(List<T> yVals, String label) {
        super(yVals, label);
        valueColor = ResourceUtils.getColor(R.color.klinetext);
        borderColor = ResourceUtils.getColor(R.color.klinetext);
        labelCount = 5;
        labelPosition = LabelPosition.OUT;
        inverted = false;
        startAtZero = true;
        fixedMin = true;
        maxStackSize = 1;
        drawValues2 = true;
        borderColorLight = Color.rgb(215, 215, 215);
        shadowWidth = 0.0f;
        shadowColor = Color.BLACK;
        shadowAlpha = 120;
        totalYValueCount = 0;
        stackLabels = new String[] { "Stack" };
        labelOffset = Color.rgb(255, 187, 115);
        labelColor = ResourceUtils.getColor(R.color.klinetext);
        // A null list is replaced by an empty one, so the two scans below run over zero entries
        // instead of failing.
        entries = yVals;
        if (entries == null) {
            entries = new ArrayList<>();
        }
        labelOffset = Color.rgb(0, 0, 0);
        labelPadding = UiUtil.dipToPxInt(10);
        labelsEnabled = true;
        labelSize = 0;
        drawHighlight = true;
        barSpacing = UiUtil.dipToPxInt(0);
        calcMaxStackSize(entries);
        countYValues(entries);
    }

    /**
     * Counts one value per plain bar and one per stack segment: entries whose getYVals() are null,
     * [a,b,c] and null give 1 + 3 + 1 = 5.
     */
    private void countYValues(List<T> yVals) {
        totalYValueCount = 0;
        for (int i = 0; i < yVals.size(); i++) {
            String[] vals = yVals.get(i).getYVals();
            if (vals == null) {
                totalYValueCount++;
            } else {
                totalYValueCount += vals.length;
            }
        }
    }

    /**
     * Keeps the largest getYVals() length seen, never less than the value the field held on entry.
     */
    private void calcMaxStackSize(List<T> yVals) {
        for (int i = 0; i < yVals.size(); i++) {
            String[] vals = yVals.get(i).getYVals();
            if (vals != null && vals.length > maxStackSize) {
                maxStackSize = vals.length;
            }
        }
    }

    /**
     * Scans entries2 for extremes, skipping null entries: plain bars use the parsed y value,
     * inverted bars use the negated negative sum as low and the positive sum as high.
     */
    private void calcMinMaxBars(RectF contentRect, RectF viewPortRect) {
        maxValue = -Float.MAX_VALUE;
        minValue = Float.MAX_VALUE;
        for (T entry : entries2) {
            if (entry == null) {
                continue;
            }
            if (inverted) {
                if (minValue > -entry.getNegativeSum()) {
                    minValue = -entry.getNegativeSum();
                }
                if (maxValue < entry.getPositiveSum()) {
                    maxValue = entry.getPositiveSum();
                }
            } else {
                if (minValue > TextFormatUtils.parseDoubleOrZero(entry.getY())) {
                    minValue = TextFormatUtils.parseDoubleOrZero(entry.getY());
                }
                if (maxValue < TextFormatUtils.parseDoubleOrZero(entry.getY())) {
                    maxValue = TextFormatUtils.parseDoubleOrZero(entry.getY());
                }
            }
        }
        // Without a mapper the raw extremes are scaled and widened; with one, the mapper alone
        // decides the range and no scale or pixel margin is applied.
        if (renderer == null) {
            if (inverted) {
                // Makes the range symmetric around zero: max 30 and min -10 give min -30, then
                // each side is scaled, so positiveScale 1.1 gives max 33.
                if (startAtZero) {
                    if (maxValue > Math.abs(minValue)) {
                        minValue = -maxValue;
                    } else {
                        maxValue = -minValue;
                    }
                    maxValue *= positiveScale;
                    minValue *= negativeScale;
                } else {
                    // Without a symmetric start, a top that is still negative after scaling is
                    // lifted to zero so the axis includes zero.
                    final double scaledMax = maxValue *= positiveScale;
                    minValue *= negativeScale;
                    if (scaledMax < 0.0) {
                        maxValue = 0.0;
                    }
                }
            } else {
                maxValue *= positiveScale;
                // fixedMin pins the bottom at zero; otherwise a negative minimum is left unscaled
                // and only a non-negative one is multiplied by negativeScale.
                if (fixedMin) {
                    minValue = 0.0;
                } else if (minValue >= 0.0) {
                    minValue *= negativeScale;
                }
            }
            // The height difference between content and viewport, split evenly above and below, is
            // turned into value units: content 220 px and viewport 200 px give 10 px, and a range
            // of 0..100 gives 0.5 per pixel, so the range becomes -5..105.
            final double marginPx = (contentRect.height() - viewPortRect.height()) / 2;
            if (marginPx != 0 && autoAdjust) {
                final double unitPerPixel = (maxValue - minValue) / viewPortRect.height();// 一个像素代表几个值
                maxValue = maxValue + marginPx * unitPerPixel;
                minValue = minValue - marginPx * unitPerPixel;
            }
        } else {
            // Only the first two values are used, as max then min; a null or shorter result leaves
            // the raw extremes in place.
            double[] interpolated = renderer.compute(maxValue, minValue);
            if (interpolated != null && interpolated.length >= 2) {
                maxValue = interpolated[0];
                minValue = interpolated[1];
            }
        }
        // An empty window overrides every result above with -1000..1000.
        if (entries2.size() == 0) {
            maxValue = 1000;
            minValue = -1000;
        }
    }

    private boolean hasNoFormatter() {
        return formatter == null;
    }

    /**
     * Entries without a y string are ignored; plain bars compare their parsed y, stacked bars
     * compare the negated negative sum and the positive sum, and each accepted entry also updates
     * the x range.
     */
    @Override
    protected void considerEntry(T entry) {
        if (entry == null || TextUtils.isEmpty(entry.getY())) return;

        if (entry.getYVals() == null) {
            if (TextFormatUtils.parseDoubleOrZero(entry.getY()) < yMin) {
                yMin = TextFormatUtils.parseDoubleOrZero(entry.getY());
            }
            if (TextFormatUtils.parseDoubleOrZero(entry.getY()) > yMax) {
                yMax = TextFormatUtils.parseDoubleOrZero(entry.getY());
            }
        } else {
            if (-entry.getNegativeSum() < yMin)
                yMin = -entry.getNegativeSum();
            if (entry.getPositiveSum() > yMax)
                yMax = entry.getPositiveSum();
        }

        updateXRange(entry);
    }

    public LabelPosition getLabelPosition() {
        return labelPosition;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public float getValueOffset() {
        return valueOffset;
    }

    /**
     * Returns a new DigitFormatter(2) on every call while no formatter is set; getLabels reads
     * getValueFormatter instead of this method.
     */
    public ValueFormatter getFormatter() {
        if (hasNoFormatter())
            return new DigitFormatter(2);
        else
            return formatter;
    }

    /**
     * Produces labelCount evenly spaced labels from minValue up to maxValue: a range of 0..100
     * with 5 labels gives steps of 25 and labels for 0, 25, 50, 75 and 100. labelCount must be at
     * least 2 for the step to be finite.
     */
    public ArrayList<String> getLabels() {
        ArrayList<String> labels = new ArrayList<>(labelCount);
        final double increment = (maxValue - minValue) / (labelCount - 1);
        for (int i = 0; i < labelCount; i++) {
            final double curValue = minValue + i * increment;
            labels.add(getValueFormatter().getFormattedValue(curValue, null));
        }
        return labels;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public List<T> getEntries2() {
        return entries2;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getLabelPadding() {
        return labelPadding;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    public int getValueColor() {
        return valueColor;
    }

    public float getLabelSize() {
        return labelSize;
    }

    public Typeface getLabelTypeface() {
        return labelTypeface;
    }

    public boolean isDrawValues() {
        return drawValues2;
    }

    public boolean isAutoAdjust() {
        return autoAdjust;
    }

    public boolean isFixedMin() {
        return fixedMin;
    }

    public boolean isInverted() {
        return inverted;
    }

    public boolean isStartAtZero() {
        return startAtZero;
    }

    public boolean isDrawHighlight() {
        return drawHighlight;
    }

    public boolean isLabelsEnabled() {
        return labelsEnabled;
    }

    public void setLabelCount(int count) {
        this.labelCount = count;
    }

    public void setLabelPosition(LabelPosition position) {
        this.labelPosition = position;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues2 = enabled;
    }

    public void setLabelColor(int color) {
        this.labelColor = color;
    }

    public void setValueOffset(float valueOffset) {
        this.valueOffset = valueOffset;
    }

    public void setFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void setRenderer(ValuePairMapper renderer) {
        this.renderer = renderer;
    }

    public void setPositiveScale(float posScale) {
        this.positiveScale = posScale;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setNegativeScale(float negScale) {
        this.negativeScale = negScale;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setDrawHighlight(boolean drawHighlight) {
        this.drawHighlight = drawHighlight;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setValueTypeface(Typeface typeface) {
        this.valueTypeface = typeface;
    }

    public void setLabelsEnabled(boolean enabled) {
        this.labelsEnabled = enabled;
    }

    public void setValueColor2(int color) {
        this.valueColor = color;
    }

    public void setLabelSize(float labelSize) {
        this.labelSize = labelSize;
    }

    /**
     * Synchronized on the data set so that a window change and its range computation do not
     * interleave with another call. The window runs from offset through currentIndex inclusive:
     * offset 10 and currentIndex 29 give 20 entries. An offset above currentIndex + 1 leaves
     * entries2 and the range unchanged; an offset equal to it gives an empty window and the
     * fallback range.
     */
    public synchronized void setOffsetShow(PageNavigator pageNavigator, RectF contentRect, RectF viewPortRect) {
        if (pageNavigator.offset > (pageNavigator.currentIndex + 1)) return;

        // subList returns a view backed by entries, so structural changes to entries afterwards
        // leave entries2 undefined until the next call.
        entries2 = entries.subList(pageNavigator.offset, pageNavigator.currentIndex + 1);
        calcMinMaxBars(contentRect, viewPortRect);
    }
}
