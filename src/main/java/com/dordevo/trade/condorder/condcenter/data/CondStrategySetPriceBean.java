/*
 * Holds a price text plus top and end offsets. CondStrategyFragment scales these offsets against
 * the sketch image size to place its price label.
 */
package com.dordevo.trade.condorder.condcenter.data;

import com.draledor.common.domain.IBean;

public class CondStrategySetPriceBean implements IBean {

    private int marginTop;
    private int marginEnd;
    private String price;

    /**
     * Takes the price first, then the top and end offsets.
     */
    public CondStrategySetPriceBean(String price, int marginTop, int marginEnd) {
        this.price = price;
        this.marginTop = marginTop;
        this.marginEnd = marginEnd;
    }

    public int getMarginEnd() {
        return marginEnd;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public String getPrice() {
        return price;
    }

    public void setMarginEnd(int marginEnd) {
        this.marginEnd = marginEnd;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
