/*
 * Carries a list of shareholder change rows. Each row names an investor by investorId,
 * investorName and investorType, along with a holdingsDate and a sharesHeldChange value. Every
 * value is a String stored exactly as passed in, so any sign or unit in the change figure is
 * whatever the caller set. The list is null until setList is called.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder.beans;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * 股东   增持 减持 bean
 */

public class ShareholderChangeBean implements IBean
{

    /**
     * Returned by reference from getList; no copy is made.
     */
    private List<ShareholderChangeBeanContent> list;

    public List<ShareholderChangeBeanContent> getList()
    {
        return list;
    }

    public void setList(List<ShareholderChangeBeanContent> list)
    {
        this.list = list;
    }

    /**
     * Static nested, so rows need no enclosing ShareholderChangeBean.
     */
    public static class ShareholderChangeBeanContent implements IBean
    {
        private String holdingsDate;
        private String investorId;
        private String investorName;
        private String investorType;
        /**
         * Kept as text. Code that reads it as a number has to parse it and handle null, since
         * nothing here sets a default.
         */
        private String sharesHeldChange;

        public String getHoldingsDate()
        {
            return holdingsDate;
        }

        public String getInvestorId()
        {
            return investorId;
        }

        public String getInvestorName()
        {
            return investorName;
        }

        public String getInvestorType()
        {
            return investorType;
        }

        public String getSharesHeldChange()
        {
            return sharesHeldChange;
        }

        public void setHoldingsDate(String holdingsDate)
        {
            this.holdingsDate = holdingsDate;
        }

        public void setInvestorId(String investorId)
        {
            this.investorId = investorId;
        }

        public void setInvestorName(String investorName)
        {
            this.investorName = investorName;
        }

        public void setInvestorType(String investorType)
        {
            this.investorType = investorType;
        }

        public void setSharesHeldChange(String sharesHeldChange)
        {
            this.sharesHeldChange = sharesHeldChange;
        }
    }

}
