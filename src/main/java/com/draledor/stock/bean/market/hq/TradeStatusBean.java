/*
 * Holds a market time type and a system time, both as raw strings, with no parsing or validation;
 * callers interpret the values themselves.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

public class TradeStatusBean implements IBean {
    private String mktTmType;//类型
    private String sysTime;//系统时间

    public String getMktTmType() {
        return mktTmType;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setMktTmType(String mktTmType) {
        this.mktTmType = mktTmType;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }
}
