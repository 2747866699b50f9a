/*
 * Holds a broker count and a holding percentage, both as text, a list of BrokerDetailBean rows and
 * a list of codes to highlight, with accessors only.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class BrokerHoldingOneBean extends BaseBean {

    private String brokerCount;
    private String brokerHoldingPercent;
    /**
     * Unlike BrokerHoldingBean, the rows here are BrokerDetailBean records held directly, with no
     * wrapping Data object.
     */
    private List<BrokerDetailBean> data;
    private List<String> highlightCodes;


    public String getBrokerCount() {
        return brokerCount;
    }

    public String getBrokerHoldingPercent() {
        return brokerHoldingPercent;
    }

    public List<BrokerDetailBean> getData() {
        return data;
    }

    public List<String> getHighlightCodes() {
        return highlightCodes;
    }

    public void setBrokerCount(String brokerCount) {
        this.brokerCount = brokerCount;
    }

    public void setBrokerHoldingPercent(String brokerHoldingPercent) {
        this.brokerHoldingPercent = brokerHoldingPercent;
    }

    public void setData(List<BrokerDetailBean> data) {
        this.data = data;
    }

    public void setHighlightCodes(List<String> highlightCodes) {
        this.highlightCodes = highlightCodes;
    }

}
