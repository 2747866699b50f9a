/*
 * Holds one order's entrust ID in a BaseBean with a plain getter and setter.
 */
package com.dordevo.trade.order.orderlist.bean;

import com.draledor.common.domain.BaseBean;

public class EntrustBean extends BaseBean {
    private String entrustId;//委托号

    public String getEntrustId() {
        return entrustId;
    }

    public void setEntrustId(String entrustId) {
        this.entrustId = entrustId;
    }
}
