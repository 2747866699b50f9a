/*
 * Shared base for chart data sets that holds look-and-format settings: colors, value colors,
 * label, axis side, legend form and the value and y formatters. Both formatter getters return a
 * new DigitFormatter(2) while nothing is set, and both setters ignore null, so once a formatter is
 * given it cannot be cleared back to the default. Min/max work is left to calcMinMax from
 * MinMaxCalculator, reached through recalculateMinMax.
 */
package app.chart.dataset;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import app.elroto.ArrayUtils;
import app.elroto.ChartThresholds;
import app.elroto.PointF2;
import axis.AxisConfig;
import chartconfig.LegendForm;
import format.DigitFormatter;
import format.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataSet2<T extends ChartEntry> implements MinMaxCalculator<T> {

    protected boolean visible = true;

    protected List<Integer> colors = null;

    protected List<Integer> valueColors = null;

    private String label = "DataSet";

    protected AxisConfig.AxisSide axisDependency = AxisConfig.AxisSide.LEFT;

    private float formSize = Float.NaN;

    private float formLineWidth = Float.NaN;

    private DashPathEffect formLineDashEffect = null;

    protected boolean highlightEnabled = true;

    protected boolean drawValues = true;

    protected float valueTextSize = 17f;

    protected PointF2 valueTextStyle = new PointF2();

    private LegendForm form = LegendForm.DEFAULT;

    protected boolean enabled = true;

    protected transient ValueFormatter valueFormatter;

    protected transient ValueFormatter yFormatter;

    private boolean hasNoYFormatter() {
        return yFormatter == null;
    }

    /**
     * Starts with one bar color and black value text, so getColor has an element to return before
     * any color is set.
     */
    public BaseDataSet2() {
        colors = new ArrayList<>();
        valueColors = new ArrayList<>();
        colors.add(Color.rgb(140, 234, 255));
        valueColors.add(Color.BLACK);
    }

    public BaseDataSet2(String label) {
        this();
        this.label = label;
    }

    public AxisConfig.AxisSide getAxisDependency() {
        return axisDependency;
    }

    public ValueFormatter getYFormatter() {
        if (hasNoYFormatter())
            return new DigitFormatter(2);
        else
            return yFormatter;
    }

    /**
     * Returns the first color; after clearColors, or after setColors with an empty list, this get
     * throws IndexOutOfBoundsException.
     */
    public int getColor() {
        return colors.get(0);
    }

    public List<Integer> getColors() {
        return colors;
    }

    public String getLabel() {
        return label;
    }

    public ValueFormatter getValueFormatter() {
        if (hasNoValueFormatter())
            return new DigitFormatter(2);
        else
            return valueFormatter;
    }

    public boolean hasNoValueFormatter() {
        return valueFormatter == null;
    }

    public void recalculateMinMax() {
        calcMinMax();
    }

    /**
     * Recreates the list when a null one was stored through setColors(List), so setColor can
     * always add.
     */
    public void clearColors() {
        if (colors == null) {
            colors = new ArrayList<>();
        }
        colors.clear();
    }

    public void setAxisDependency(AxisConfig.AxisSide dependency) {
        this.axisDependency = dependency;
    }

    public void setYFormatter(ValueFormatter formatter) {
        if (formatter != null)
            yFormatter = formatter;
    }

    public void setColor(int color) {
        clearColors();
        colors.add(color);
    }

    /**
     * Stores the caller's list itself, so later changes made by the caller show up here.
     */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setColors(int... colors) {
        this.colors = ArrayUtils.toIntList(colors);
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        if (formatter != null)
            valueFormatter = formatter;
    }

    public void setValueColor(int color) {
        valueColors.clear();
        valueColors.add(color);
    }

    /**
     * The size is converted through ChartThresholds.toPixels, while the 17f default is stored
     * without conversion.
     */
    public void setValueTextSize(float size) {
        valueTextSize = ChartThresholds.toPixels(size);
    }
}
