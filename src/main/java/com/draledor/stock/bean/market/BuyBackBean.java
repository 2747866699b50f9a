/*
 * Extends the chart BarEntry type with one extra string, highAndLowLimited, so an instance can be
 * handed to chart code wherever a BarEntry is expected while still carrying that value.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.widget.chart.entity.BarEntry;

public class BuyBackBean extends BarEntry implements IBean {
    private String highAndLowLimited;

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }
}
