/*
 * Adds a volume range on top of the candle range. After CandleDataSet's setOffsetShow has computed
 * prices, calcMinMaxLine scans the same visibleEntries for the highest and lowest volume and
 * stores the bounds in maxValue4 and minValue3, apart from the candle bounds. Only the upper bound
 * is exposed, through getMaxValue3.
 */
package app.chart.dataset;

import android.graphics.RectF;

import com.draledor.stock.ui.widget.chart.entity.VolumeEntity;

import app.elroto.PageNavigator;
import format.ValuePairMapper;

import java.util.List;

public class LineDataSet<T extends VolumeEntity> extends CandleDataSet<T> {

    private ValuePairMapper renderer;

    private float positiveScale = 1f;

    private float negativeScale = 1f;

    private boolean startAtZero2 = true;

    private boolean zeroMax = true;

    private boolean stacked2;

    private double maxValue4;

    private double minValue3;

    public LineDataSet(List<T> data, String label) {
        super(data, label);
    }

    /**
     * Unlike the bar and candle versions, no pixel margin is added here; volumes 300, 500 and 800
     * with positiveScale 1 and zeroMax set give a range of 0..800.
     */
    private void calcMinMaxLine(RectF contentRect, RectF viewPortRect) {
        maxValue4 = -Float.MAX_VALUE;
        minValue3 = Float.MAX_VALUE;
        for (T e : visibleEntries) {
            if (maxValue4 < e.getVolumeValue()) {
                maxValue4 = e.getVolumeValue();
            }
            if (minValue3 > e.getVolumeValue()) {
                minValue3 = e.getVolumeValue();
            }
        }
        if (renderer == null) {
            // The stacked branch mirrors the candle logic: the larger magnitude sets both bounds
            // symmetrically before the scales apply.
            if (stacked2) {
                if (startAtZero2) {
                    if (maxValue4 > Math.abs(minValue3)) {
                        minValue3 = -maxValue4;
                    } else {
                        maxValue4 = -minValue3;
                    }
                    maxValue4 *= positiveScale;
                    minValue3 *= negativeScale;

                } else {
                    final double scaledMax = maxValue4 *= positiveScale;
                    minValue3 *= negativeScale;
                    if (scaledMax < 0.0) {
                        maxValue4 = 0.0;
                    }
                }
            } else {
                maxValue4 *= positiveScale;

                if (zeroMax) {
                    minValue3 = 0.0;
                } else {
                    minValue3 *= negativeScale;
                }
            }
        } else {
            // The mapper's first two values become max and min; a null or shorter result keeps the
            // scanned extremes.
            double[] interpolatedValues = renderer.compute(maxValue4, minValue3);
            if (interpolatedValues != null && interpolatedValues.length >= 2) {
                maxValue4 = interpolatedValues[0];
                minValue3 = interpolatedValues[1];
            }
        }

        // An empty visible list yields -1000..1000, overriding the values above.
        if (visibleEntries.size() == 0) {
            maxValue4 = 1000;
            minValue3 = -1000;
        }
    }

    public double getMaxValue3() {
        return maxValue4;
    }

    /**
     * The candle range is computed first and the volume range second, both from the visibleEntries
     * left by the parent call.
     */
    @Override
    public synchronized void setOffsetShow(PageNavigator pageNavigator, RectF contentRect, RectF viewPortRect) {
        super.setOffsetShow(pageNavigator, contentRect, viewPortRect);
        calcMinMaxLine(contentRect, viewPortRect);
    }
}
