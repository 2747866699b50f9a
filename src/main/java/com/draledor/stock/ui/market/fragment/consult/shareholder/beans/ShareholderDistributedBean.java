/*
 * Holds an updatedDate and a list of rows. Each row pairs an investorType and its investorTypeId
 * with a sharesOutstandingPer figure and a chainRatio. The bean only stores Strings; nothing sums
 * the rows or checks that their percentages add up. Both bean fields are null until set.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder.beans;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * 股东类型和持股量比例 占比  bean
 */

public class ShareholderDistributedBean implements IBean {

    private String updatedDate;
    /**
     * getList returns this same object, so edits made through that reference change the bean.
     */
    private List<DistributedBeanContent> list;

    public List<DistributedBeanContent> getList() {
        return list;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setList(List<DistributedBeanContent> list) {
        this.list = list;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }


    /**
     * Static nested, so rows can be created without a ShareholderDistributedBean instance.
     */
    public static class DistributedBeanContent implements IBean {
        /**
         * Stored as text with no defaults; each getter returns null for any field that was never
         * set.
         */
        private String chainRatio;
        private String investorType;
        private String investorTypeId;
        private String sharesOutstandingPer;

        public String getChainRatio() {
            return chainRatio;
        }

        public String getInvestorType() {
            return investorType;
        }

        public String getInvestorTypeId() {
            return investorTypeId;
        }

        public String getSharesOutstandingPer() {
            return sharesOutstandingPer;
        }

        public void setChainRatio(String chainRatio) {
            this.chainRatio = chainRatio;
        }

        public void setInvestorType(String investorType) {
            this.investorType = investorType;
        }

        public void setInvestorTypeId(String investorTypeId) {
            this.investorTypeId = investorTypeId;
        }

        public void setSharesOutstandingPer(String sharesOutstandingPer) {
            this.sharesOutstandingPer = sharesOutstandingPer;
        }
    }

}
