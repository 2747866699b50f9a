/*
 * Pairs one HistoryDealBean with fee column data for a deal detail view. fareColName maps a fee
 * type key to its title, and fareColOrder lists fee column keys. The getters and setters hold the
 * references exactly as given, with no copying or checks.
 */
package com.dordevo.trade.order.historydeal.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DealDetailBean extends BaseBean implements IBean, Serializable {
    private HistoryDealBean data;
    private HashMap<String, String> fareColName; //费用小标题中文名
    private List<String> fareColOrder; //费用列名

    public HistoryDealBean getData() {
        return data;
    }

    public HashMap<String, String> getFareColName() {
        return fareColName;
    }

    public List<String> getFareColOrder() {
        return fareColOrder;
    }

    public void setData(HistoryDealBean data) {
        this.data = data;
    }

    public void setFareColName(HashMap<String, String> fareColName) {
        this.fareColName = fareColName;
    }

    public void setFareColOrder(List<String> fareColOrder) {
        this.fareColOrder = fareColOrder;
    }
}
