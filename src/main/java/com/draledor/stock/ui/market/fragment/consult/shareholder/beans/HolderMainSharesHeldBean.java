/*
 * Carries an updateDate plus a list of per-security rows. Each row has a dataType, a portfolioPer,
 * a securityCode and securityName, sharesHeld and sharesOutstandingPer. Every value is kept as a
 * String exactly as set, with no parsing or checks. Both bean fields stay null until their setters
 * run.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder.beans;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * 主要机构股东比例  bean
 */

public class HolderMainSharesHeldBean implements IBean
{

    private String updateDate;
    /**
     * The getter hands back this same list object, so a caller that modifies it changes the bean's
     * contents.
     */
    private List<HolderMainSharesHeldContent> values;

    public String getUpdateDate()
    {
        return updateDate;
    }

    public List<HolderMainSharesHeldContent> getValues()
    {
        return values;
    }

    public void setUpdateDate(String updateDate)
    {
        this.updateDate = updateDate;
    }

    public void setValues(List<HolderMainSharesHeldContent> values)
    {
        this.values = values;
    }

    /**
     * Declared as an inner (non-static) class, so each row is bound to an enclosing
     * HolderMainSharesHeldBean instance. It can only be created from one, for example with
     * bean.new HolderMainSharesHeldContent(), and it keeps a hidden reference to that bean.
     */
    public class HolderMainSharesHeldContent implements IBean
    {

        private String dataType;
        private String portfolioPer;
        private String securityCode;
        private String securityName;
        private String sharesHeld;
        private String sharesOutstandingPer;

        public String getDataType()
        {
            return dataType;
        }

        public String getPortfolioPer()
        {
            return portfolioPer;
        }

        public String getSecurityCode()
        {
            return securityCode;
        }

        public String getSecurityName()
        {
            return securityName;
        }

        public String getSharesHeld()
        {
            return sharesHeld;
        }

        public String getSharesOutstandingPer()
        {
            return sharesOutstandingPer;
        }

        public void setDataType(String dataType)
        {
            this.dataType = dataType;
        }

        public void setPortfolioPer(String portfolioPer)
        {
            this.portfolioPer = portfolioPer;
        }

        public void setSecurityCode(String securityCode)
        {
            this.securityCode = securityCode;
        }

        public void setSecurityName(String securityName)
        {
            this.securityName = securityName;
        }

        public void setSharesHeld(String sharesHeld)
        {
            this.sharesHeld = sharesHeld;
        }

        public void setSharesOutstandingPer(String sharesOutstandingPer)
        {
            this.sharesOutstandingPer = sharesOutstandingPer;
        }
    }


}
