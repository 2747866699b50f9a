/*
 * Widens a value range for an axis: the top becomes max times 1.2 rounded up to a multiple of
 * 10000, the bottom min times 0.8 rounded down; for example, max 43000 gives 60000 and min 43000
 * gives 30000.
 */
package com.draledor.stock.ui.market.fragment.consult.profile;

import format.ValuePairMapper;

class AxisRangeFormatter implements ValuePairMapper {
    final BuyBackResultCallback callback;
    AxisRangeFormatter(BuyBackResultCallback resultCallback) {
        this.callback=resultCallback;
    }

    @Override
    public double[] compute(double max, double min) {
        return new double[]{
                Math.ceil((max*1.2)/10000) *  10000.f,
                Math.floor((min*0.8)/10000) * 10000.f,
        };
    }
}
