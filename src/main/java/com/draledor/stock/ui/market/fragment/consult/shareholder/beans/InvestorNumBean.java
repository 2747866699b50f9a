/*
 * Holds an investorNum and its updateDate as two Strings with matching getters and setters.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder.beans;

import com.draledor.common.domain.IBean;

public class InvestorNumBean implements IBean
{

    /**
     * These fields are public, so callers may read or write them directly as well as through the
     * accessors below.
     */
    public String investorNum;
    public String updateDate;


    public String getInvestorNum() {
        return investorNum;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setInvestorNum(String investorNum) {
        this.investorNum = investorNum;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
