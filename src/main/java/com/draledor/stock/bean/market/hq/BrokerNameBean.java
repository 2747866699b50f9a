/*
 * Links a broker code to several name variants (brokerName, brokerNameEn, brokerNameTC), with
 * accessors only; choosing which name to show is left to callers.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

public class BrokerNameBean implements IBean {

    private String brokerCode;
    private String brokerName;
    /**
     * Each name variant is independent and may be null; nothing here falls back from one to
     * another.
     */
    private String brokerNameEn;
    private String brokerNameTC;

    public String getBrokerCode() {
        return brokerCode;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getBrokerNameEn() {
        return brokerNameEn;
    }

    public String getBrokerNameTC() {
        return brokerNameTC;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public void setBrokerNameEn(String brokerNameEn) {
        this.brokerNameEn = brokerNameEn;
    }

    public void setBrokerNameTC(String brokerNameTC) {
        this.brokerNameTC = brokerNameTC;
    }
}
