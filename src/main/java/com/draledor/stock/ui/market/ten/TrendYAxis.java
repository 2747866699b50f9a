/*
 * A candle data set used as one trend series. After each page change it records the largest
 * absolute amount among visible entries for bar scaling. It also builds five evenly spaced axis
 * labels from the visible value range.
 */
package com.draledor.stock.ui.market.ten;

import android.graphics.RectF;

import com.draledor.common.tools.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

import app.chart.dataset.CandleDataSet2;

import app.elroto.PageNavigator;

import dimens.Defaults;

public class TrendYAxis extends CandleDataSet2<BrokerMarkerEntity> {

    private double maxAbs;
    private boolean axisEnabled;

    public TrendYAxis(List<BrokerMarkerEntity> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Largest absolute amount among visible entries plus 2% headroom: amounts -50 and 30 give 51.
     * With no visible entries, it stays at Float.MIN_VALUE × 1.02.
     */
    private void updateMaxAbs() {
        maxAbs = Float.MIN_VALUE;
        for (BrokerMarkerEntity e : visibleEntries) {
            maxAbs = maxAbs < Math.abs(e.getAmount()) ? Math.abs(e.getAmount()) : maxAbs;
        }
        maxAbs = maxAbs * 1.02;
    }

    @Override
    synchronized public void setOffsetShow(PageNavigator navigator, RectF indexRect, RectF volumeRect) {
        super.setOffsetShow(navigator, indexRect, volumeRect);
        updateMaxAbs();
    }

    /**
     * Widens yMin2..yMax2 by DEFAULT_SIZE pixels' worth of value on each side, then splits the
     * widened range into four equal steps. It returns five two-decimal labels from bottom to top.
     */
    public ArrayList<String> buildAxisLabels(RectF drawRect) {
        ArrayList<String> vals = new ArrayList<>(5);
        double yMax = yMax2;
        double yMin = yMin2;

        double lableSpaceing = (yMax - yMin) / drawRect.height();
        yMin = yMin - lableSpaceing * Defaults.DEFAULT_SIZE;
        yMax = yMax + lableSpaceing * Defaults.DEFAULT_SIZE;
        double div = (yMax - yMin) / 4.0;

        for (int i = 0; i < 5; i++) {
            double curValue = i * div + yMin;
            String label = TextFormatUtils.formatFixedDouble(curValue, 2);
            vals.add(label);
        }
        return vals;
    }

    public double getMaxAbs() {
        return maxAbs;
    }

    public boolean getEnabled() {
        return axisEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.axisEnabled = enabled;
    }

}
