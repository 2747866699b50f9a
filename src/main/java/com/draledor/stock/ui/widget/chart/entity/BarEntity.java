package com.draledor.stock.ui.widget.chart.entity;

import com.draledor.common.tools.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

import app.chart.geometry.FloatPoint;

/**
 * Bar chart entry at x: a single value, or a stack of values (yVals) each with its colour. y is the
 * sum of the stack; each stacked value gets the range it covers, negatives stacked below zero and
 * positives above it.
 */
public class BarEntity extends BaseBarEntity {

    private String[] yVals;
    private FloatPoint[] ranges;
    private List<Integer> mColors = new ArrayList<>();
    private double negativeSum;
    private double positiveSum;

    public BarEntity(String x, String y) {
        super(x, y);
        double v = TextFormatUtils.parseDoubleOrZero(y);
        if (v < 0) negativeSum = -v; else positiveSum = v;
    }

    /** One bar carrying its source row. */
    public BarEntity(String x, String y, Object data) {
        this(x, y);
        setData(data);
    }

    /** Clears the values, colours and sums before a pooled entity is refilled. */
    public void recycle() {
        yVals = null;
        ranges = null;
        mColors = new ArrayList<>();
        negativeSum = 0;
        positiveSum = 0;
        setData(null);
    }

    /** One bar of the given colour. */
    public BarEntity(String x, String y, int color) {
        this(x, new String[]{y}, null);
        mColors.add(color);
    }

    /** A stack of values, bottom first, with one colour each. */
    public BarEntity(String x, String[] vals, List<Integer> colors) {
        super(x, null);
        this.yVals = vals;
        if (colors != null) {
            mColors = colors;
        }
        if (vals != null) {
            setVals(vals);
        }
    }

    /** Replaces the stack of values; y, the sums and the ranges follow them. */
    public void setVals(String[] vals) {
        this.yVals = vals;
        negativeSum = 0;
        positiveSum = 0;
        double sum = 0;
        for (String val : vals) {
            double v = TextFormatUtils.parseDoubleOrZero(val);
            sum += v;
            if (v <= 0) negativeSum += -v; else positiveSum += v;
        }
        setY(String.valueOf(sum));
        calcRanges();
    }

    private void calcRanges() {
        ranges = new FloatPoint[yVals.length];
        float negRemain = (float) -negativeSum;
        float posRemain = 0f;
        for (int i = 0; i < yVals.length; i++) {
            float value = (float) TextFormatUtils.parseDoubleOrZero(yVals[i]);
            if (value < 0) {
                ranges[i] = new FloatPoint(negRemain, negRemain - value);
                negRemain -= value;
            } else {
                ranges[i] = new FloatPoint(posRemain, posRemain + value);
                posRemain += value;
            }
        }
    }

    public String[] getYVals() {
        return yVals;
    }

    public FloatPoint[] getRanges() {
        return ranges;
    }

    public List<Integer> getmColors() {
        return mColors;
    }

    /** Sum of the magnitudes of the negative values. */
    public double getNegativeSum() {
        return negativeSum;
    }

    public double getPositiveSum() {
        return positiveSum;
    }
}
