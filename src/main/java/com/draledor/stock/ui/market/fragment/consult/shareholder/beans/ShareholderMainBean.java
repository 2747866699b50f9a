/*
 * Holds a main-shareholder summary: an updatedDate with aggregate mainSharesHeld,
 * mainSharesOutstandingPer and mainChainRatio, plus a list of per-investor rows. The bean is
 * Serializable, and each row extends BarEntity so the same objects can be passed to chart code
 * that takes that type. Each row carries investorId, investorName and investorType, current and
 * previous sharesOutstandingPer, sharesHeld, sharesHeldChange and chainRatio, all as Strings.
 * Totals and rows are set separately, so nothing ties the main figures to the rows.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder.beans;

import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.widget.chart.entity.BarEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 股东-主要股东构成  bean
 */

public class ShareholderMainBean implements IBean, Serializable {


    private String updatedDate;

    /**
     * Summary values for the main holders as a whole. They are set independently of the list;
     * nothing here derives them from the rows.
     */
    private String mainSharesHeld;
    private String mainSharesOutstandingPer;
    private String mainChainRatio;

    /**
     * Serializing this bean through java.io also serializes this list and each row in it. The row
     * class declares no Serializable itself, so whether that succeeds depends on the list
     * implementation and on BarEntity.
     */
    private List<ShareholderMainBeanContent> list;

    public List<ShareholderMainBeanContent> getList() {
        return list;
    }

    public String getMainChainRatio() {
        return mainChainRatio;
    }

    public String getMainSharesHeld() {
        return mainSharesHeld;
    }

    public String getMainSharesOutstandingPer() {
        return mainSharesOutstandingPer;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setList(List<ShareholderMainBeanContent> list) {
        this.list = list;
    }

    public void setMainChainRatio(String mainChainRatio) {
        this.mainChainRatio = mainChainRatio;
    }

    public void setMainSharesHeld(String mainSharesHeld) {
        this.mainSharesHeld = mainSharesHeld;
    }

    public void setMainSharesOutstandingPer(String mainSharesOutstandingPer) {
        this.mainSharesOutstandingPer = mainSharesOutstandingPer;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    /**
     * Static nested. previousSharesOutstandingPer sits beside sharesOutstandingPer so both the
     * earlier and the current figure can be read, but no difference between them is computed here.
     */
    public static class ShareholderMainBeanContent extends BarEntity implements IBean {

        private String chainRatio;
        private String investorId;
        private String investorName;
        private String investorType;
        private String previousSharesOutstandingPer;
        private String sharesHeld;
        private String sharesHeldChange;
        private String sharesOutstandingPer;

        /**
         * Passes null for both BarEntity constructor arguments, and how BarEntity treats them is
         * decided there. The row's own fields are filled afterwards through the setters.
         */
        public ShareholderMainBeanContent() {
            super(null, null);
        }

        public String getChainRatio() {
            return chainRatio;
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

        public String getPreviousSharesOutstandingPer() {
            return previousSharesOutstandingPer;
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

        public void setInvestorId(String investorId) {
            this.investorId = investorId;
        }

        public void setInvestorName(String investorName) {
            this.investorName = investorName;
        }

        public void setInvestorType(String investorType) {
            this.investorType = investorType;
        }

        public void setPreviousSharesOutstandingPer(String previousSharesOutstandingPer) {
            this.previousSharesOutstandingPer = previousSharesOutstandingPer;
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

        /**
         * Forwards data, labels and colors unchanged to the three-argument BarEntity constructor.
         * The row's own String fields all stay null until their setters run.
         */
        public ShareholderMainBeanContent(String data, String[] labels, List<Integer> colors) {
            super(data, labels, colors);
        }
    }
}
