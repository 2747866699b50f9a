/*
 * One row of a broker list: code, ranking, name, label and net volume, with plain accessors.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

public class BrokerListBean implements IBean {

    private String brokerCode;
    /**
     * Ranking is text, so ordering by it compares strings unless it is parsed first.
     */
    private String ranking;
    private String brokerName;
    /**
     * The only numeric field. Being a primitive double, it reads 0.0 when never set and is never
     * null, so absence and zero look the same.
     */
    private double netVolume;
    private String label;

    public String getBrokerCode() {
        return brokerCode;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getLabel() {
        return label;
    }

    public double getNetVolume() {
        return netVolume;
    }

    public String getRanking() {
        return ranking;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNetVolume(double netVolume) {
        this.netVolume = netVolume;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }
}
