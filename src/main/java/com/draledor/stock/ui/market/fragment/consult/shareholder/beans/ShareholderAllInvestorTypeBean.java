/*
 * Holds a list of investor type entries, each pairing an investorType label with its
 * investorTypeId, both as Strings.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder.beans;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;
import java.util.List;

public class ShareholderAllInvestorTypeBean implements IBean
{

    /**
     * Starts as an empty ArrayList, so getList returns a non-null list unless setList is given
     * null. The getter returns this same object, so adding to it changes the bean.
     */
    private List<ShareholderAllInvestorTypeContent> list = new ArrayList<>();

    public List<ShareholderAllInvestorTypeContent> getList()
    {
        return list;
    }

    public void setList(List<ShareholderAllInvestorTypeContent> list)
    {
        this.list = list;
    }

    /**
     * Static nested, so entries can be built without an enclosing ShareholderAllInvestorTypeBean.
     */
    public static class ShareholderAllInvestorTypeContent implements IBean
    {
        private String investorType;
        private String investorTypeId;

        public String getInvestorType()
        {
            return investorType;
        }

        public String getInvestorTypeId()
        {
            return investorTypeId;
        }

        public void setInvestorType(String investorType)
        {
            this.investorType = investorType;
        }

        public void setInvestorTypeId(String investorTypeId)
        {
            this.investorTypeId = investorTypeId;
        }
    }

}
