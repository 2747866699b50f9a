/*
 * Holds the ask-side and bid-side broker lists as two independent BrokerEntity lists. The getters
 * return the stored list references themselves, so a caller that edits a returned list changes
 * this bean.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;
import com.draledor.stock.bean.quotation.BrokerEntity;

import java.util.List;

public class TradeBrokerBean implements IBean {

    private List<BrokerEntity> askBrokerList;
    private List<BrokerEntity> bidBrokerList;

    /**
     * Initialises nothing, so both lists stay null until their setters run.
     */
    public TradeBrokerBean() {
    }

    public List<BrokerEntity> getAskBrokerList() {
        return askBrokerList;
    }

    public void setAskBrokerList(List<BrokerEntity> askBrokerList) {
        this.askBrokerList = askBrokerList;
    }

    public List<BrokerEntity> getBidBrokerList() {
        return bidBrokerList;
    }

    public void setBidBrokerList(List<BrokerEntity> bidBrokerList) {
        this.bidBrokerList = bidBrokerList;
    }

}
