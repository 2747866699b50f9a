/*
 * Holds one string, latestUpdateDate, with a getter and setter and no parsing or validation.
 */
package com.dordevo.trade.positions.historypositionsdetail.bean;

import com.draledor.common.domain.IBean;

public class ProfitLatestDateBean implements IBean {
    private String latestUpdateDate;


    public String getLatestUpdateDate() {
        return latestUpdateDate;
    }

    public void setLatestUpdateDate(String latestUpdateDate) {
        this.latestUpdateDate = latestUpdateDate;
    }
}
