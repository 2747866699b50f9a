package com.dordevo.trade.common.widget.dialog;

import com.draledor.common.domain.IBean;

/**
 * The number of bonds that the bond market filter's current choices match (/bond/market/queryCount).
 */
public class FilterableBondCount implements IBean {
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
