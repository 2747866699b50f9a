/*
 * Wraps a list of per-security change rows, each holding a dataType, portfolioPer, securityCode,
 * securityName and sharesHeldChange value. All values are plain Strings stored as given, and
 * nothing is computed from them. The list is null until setValues is called.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder.beans;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * 主要机构股东变动比例  bean
 */

public class HolderSharesHeldChangeBean implements IBean
{

    /**
     * Stored and returned by reference; no copy is made in either direction.
     */
    private List<HolderSharesHeldChangeContent> values;

    public List<HolderSharesHeldChangeContent> getValues()
    {
        return values;
    }

    public void setValues(List<HolderSharesHeldChangeContent> values)
    {
        this.values = values;
    }

    /**
     * Static nested, so rows can be created without a HolderSharesHeldChangeBean instance.
     */
    public static class HolderSharesHeldChangeContent implements IBean
    {
        private String dataType;
        private String portfolioPer;
        private String securityCode;
        private String securityName;
        /**
         * This row type has only the change figure; it has no sharesHeld or sharesOutstandingPer
         * field alongside it.
         */
        private String sharesHeldChange;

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

        public String getSharesHeldChange()
        {
            return sharesHeldChange;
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

        public void setSharesHeldChange(String sharesHeldChange)
        {
            this.sharesHeldChange = sharesHeldChange;
        }
    }
}
