/*
 * Holds the call, put and out-of-the-money implied volatility for a US stock option comparison,
 * each kept as unparsed String text.
 */
package com.draledor.stock.bean.market.option;

import com.draledor.common.domain.IBean;

/**
 * 美股期权 涨跌对比
 */
public class SkewCallPutBean implements IBean {

    /**
     * 看涨 隐含波动率
     */
    private String call;

    /**
     * 虚值 隐含波动率
     */
    private String otm;

    /**
     * 看跌 隐含波动率
     */
    private String put;

    /**
     * Each field starts null and stays null until its setter runs; no accessor parses or checks
     * the text.
     */
    public String getCall() {
        return call;
    }

    public String getOtm() {
        return otm;
    }

    public String getPut() {
        return put;
    }

    public void setCall(String call) {
        this.call = call;
    }

    public void setOtm(String otm) {
        this.otm = otm;
    }

    public void setPut(String put) {
        this.put = put;
    }
}
