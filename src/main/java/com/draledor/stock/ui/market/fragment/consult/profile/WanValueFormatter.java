/*
 * Labels an axis value in units of 10000, rounded to the nearest whole number; for example, 123456
 * gives "12" and 15000 gives "2".
 */
package com.draledor.stock.ui.market.fragment.consult.profile;

import axis.AxisBase;

import format.ValueFormatter;

class WanValueFormatter implements ValueFormatter {
    final BuyBackResultCallback callback;
    WanValueFormatter(BuyBackResultCallback resultCallback) {
        this.callback=resultCallback;
    }
    @Override
    public String getFormattedValue(double value, AxisBase axis) {
        return String.valueOf((long) Math.round(value / 10000.f));
    }
}
