/*
 * Holds a list of insider holding rows. Each row names an investor by investorId and investorName
 * and gives a title, a holdingsDate, sharesHeld, sharesHeldChange and sharesOutstandingPer. Unlike
 * ShareholderHoldBean rows, these have no investorType or chainRatio. Values are Strings stored as
 * given, and the list is null until setList is called.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder.beans;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * 股东内部人 bean
 */

public class ShareholderInsiderBean implements IBean {


    /**
     * The getter returns this reference directly, so callers share the list with the bean.
     */
    private List<ShareholderInsiderBeanContent> list;

    public List<ShareholderInsiderBeanContent> getList() {
        return list;
    }

    public void setList(List<ShareholderInsiderBeanContent> list) {
        this.list = list;
    }


    /**
     * Static nested, so rows can be created without an enclosing ShareholderInsiderBean.
     */
    public static class ShareholderInsiderBeanContent implements IBean {

        private String holdingsDate;
        private String investorId;
        private String investorName;
        private String sharesHeld;
        private String sharesHeldChange;
        private String sharesOutstandingPer;
        /**
         * Plain text with no default; it is null until setTitle is called.
         */
        private String title;

        public String getHoldingsDate() {
            return holdingsDate;
        }

        public String getInvestorId() {
            return investorId;
        }

        public String getInvestorName() {
            return investorName;
        }

        public String getSharesHeld() {
            return sharesHeld;
        }

        public String getSharesHeldChange() {
            return sharesHeldChange;
        }

        public String getSharesOutstandingPer() {
            return sharesOutstandingPer;
        }

        public String getTitle() {
            return title;
        }

        public void setHoldingsDate(String holdingsDate) {
            this.holdingsDate = holdingsDate;
        }

        public void setInvestorId(String investorId) {
            this.investorId = investorId;
        }

        public void setInvestorName(String investorName) {
            this.investorName = investorName;
        }

        public void setSharesHeld(String sharesHeld) {
            this.sharesHeld = sharesHeld;
        }

        public void setSharesHeldChange(String sharesHeldChange) {
            this.sharesHeldChange = sharesHeldChange;
        }

        public void setSharesOutstandingPer(String sharesOutstandingPer) {
            this.sharesOutstandingPer = sharesOutstandingPer;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


}
