/*
 * Holds an investorNum and its updateDate as two private Strings, reached only through getters and
 * setters.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder.beans;

import com.draledor.common.domain.IBean;

public class ShareholderInvestorNumBean implements IBean
{

    /**
     * These fields are private, unlike the public fields of InvestorNumBean, so all access goes
     * through the accessors below.
     */
    private String investorNum;
    private String updateDate;

    public String getInvestorNum()
    {
        return investorNum;
    }

    public String getUpdateDate()
    {
        return updateDate;
    }

    public void setInvestorNum(String investorNum)
    {
        this.investorNum = investorNum;
    }

    public void setUpdateDate(String updateDate)
    {
        this.updateDate = updateDate;
    }

}
