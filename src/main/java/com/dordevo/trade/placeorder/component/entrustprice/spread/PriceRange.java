/*
 * Serializable holder of three doubles, start, end and unitPrice, set together by the
 * three-argument constructor or left at zero by the empty one.
 */
package com.dordevo.trade.placeorder.component.entrustprice.spread;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class PriceRange implements IBean, Serializable {
    public double start;
    public double end;
    public double unitPrice;

    public PriceRange() {
    }

    public PriceRange(double start, double end, double unitPrice) {
        this.start = start;
        this.end = end;
        this.unitPrice = unitPrice;
    }
}
