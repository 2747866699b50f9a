/*
 * Holds a list of shareholder holding rows. Each row identifies an investor by investorId,
 * investorName and investorType, and adds a holdingsDate, sharesHeld, sharesHeldChange,
 * sharesOutstandingPer and chainRatio. All eight row fields are Strings with plain getters and
 * setters, so no value is derived from another. A change or ratio read back is exactly what was
 * set, not something computed from sharesHeld. The list is null until setList runs.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder.beans;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * 股东股东持股情况
 */

public class ShareholderHoldBean implements IBean {

    /**
     * getList returns this same list, not a copy.
     */
    private List<ShareholderHoldContent> list;

    public List<ShareholderHoldContent> getList() {
        return list;
    }

    public void setList(List<ShareholderHoldContent> list) {
        this.list = list;
    }


    /**
     * Static nested, so rows stand alone without an enclosing ShareholderHoldBean.
     */
    public static class ShareholderHoldContent implements IBean {

        private String chainRatio;
        private String holdingsDate;
        private String investorId;
        private String investorName;
        private String investorType;
        private String sharesHeld;
        /**
         * Independent of sharesHeld; setting one never updates the other.
         */
        private String sharesHeldChange;
        private String sharesOutstandingPer;

        public String getChainRatio() {
            return chainRatio;
        }

        public String getHoldingsDate() {
            return holdingsDate;
        }

        public String getInvestorId() {
            return investorId;
        }

        public String getInvestorName() {
            return investorName;
        }

        public String getInvestorType() {
            return investorType;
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

        public void setChainRatio(String chainRatio) {
            this.chainRatio = chainRatio;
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

        public void setInvestorType(String investorType) {
            this.investorType = investorType;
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
    }
}
