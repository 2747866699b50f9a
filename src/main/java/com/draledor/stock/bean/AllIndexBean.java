/*
 * Holds index lists for three markets, A-share, US and Hong Kong, together with time and
 * trade-status fields for Hong Kong and US only. It is a plain holder: each getter returns the
 * stored value and each setter replaces it.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

public class AllIndexBean implements IBean {
    /**
     * There is no A-share counterpart for time or trade status, so an A-share time or status
     * cannot be read from this bean.
     */
    private String timeHK;
    private String timeUS;
    private String tradeStatusDescrHK;
    /**
     * Each market keeps its status code and description in separate string fields.
     */
    private String tradeStatusCodeHK;
    private String tradeStatusDescrUS;
    private String tradeStatusCodeUS;

    /**
     * All three lists stay null until set, and getters return the same list objects, so changes to
     * a returned list show through this bean.
     */
    private List<IndexBean> indexAShare;
    private List<IndexBean> indexUS;
    private List<IndexBean> indexHK;

    public AllIndexBean() {
    }

    public List<IndexBean> getIndexAShare() {
        return indexAShare;
    }

    public List<IndexBean> getIndexHK() {
        return indexHK;
    }

    public List<IndexBean> getIndexUS() {
        return indexUS;
    }

    public String getTimeHK() {
        return timeHK;
    }

    public String getTimeUS() {
        return timeUS;
    }

    public String getTradeStatusCodeHK() {
        return tradeStatusCodeHK;
    }

    public String getTradeStatusCodeUS() {
        return tradeStatusCodeUS;
    }

    public String getTradeStatusDescrHK() {
        return tradeStatusDescrHK;
    }

    public String getTradeStatusDescrUS() {
        return tradeStatusDescrUS;
    }

    public void setIndexAShare(List<IndexBean> indexAShare) {
        this.indexAShare = indexAShare;
    }

    public void setIndexHK(List<IndexBean> indexHK) {
        this.indexHK = indexHK;
    }

    public void setIndexUS(List<IndexBean> indexUS) {
        this.indexUS = indexUS;
    }

    public void setTimeHK(String timeHK) {
        this.timeHK = timeHK;
    }

    public void setTimeUS(String timeUS) {
        this.timeUS = timeUS;
    }

    public void setTradeStatusCodeHK(String tradeStatusCodeHK) {
        this.tradeStatusCodeHK = tradeStatusCodeHK;
    }

    public void setTradeStatusCodeUS(String tradeStatusCodeUS) {
        this.tradeStatusCodeUS = tradeStatusCodeUS;
    }

    public void setTradeStatusDescrHK(String tradeStatusDescrHK) {
        this.tradeStatusDescrHK = tradeStatusDescrHK;
    }

    public void setTradeStatusDescrUS(String tradeStatusDescrUS) {
        this.tradeStatusDescrUS = tradeStatusDescrUS;
    }
}
