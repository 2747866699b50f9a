/*
 * Holds a list of dated institutional holding entries. Each entry carries changeNum, countNum,
 * sharesHeld, sharesOutstandingPer, sharesOutstandingChangePer and price, all as Strings. Entries
 * extend BarEntry and add a clone method, so a caller can copy an entry before altering it. No
 * values are parsed or validated, and the list and every field start out null.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder.beans;

import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.widget.chart.entity.BarEntry;

import java.util.List;

/**
 * 主要机构股东比例  bean
 */

public class InstitutionSharesHeldBean implements IBean {

    /**
     * Null until setValues runs. The getter returns the same list object rather than a copy.
     */
    private List<InstitutionSharesHeldOldContent> values;

    public List<InstitutionSharesHeldOldContent> getValues() {
        return values;
    }

    public void setValues(List<InstitutionSharesHeldOldContent> values) {
        this.values = values;
    }

    /**
     * Implements Cloneable, the marker that Object.clone checks before copying. If nothing in
     * BarEntry overrides clone, super.clone() makes a field-by-field shallow copy, and the String
     * fields of the copy refer to the same immutable strings.
     */
    public static class InstitutionSharesHeldOldContent extends BarEntry implements IBean, Cloneable
    {

        private String date;
        private String changeNum;
        private String sharesHeld;
        private String sharesOutstandingPer;
        private String countNum;
        private String sharesOutstandingChangePer;
        private String price;

        public String getChangeNum() {
            return changeNum;
        }

        public String getCountNum() {
            return countNum;
        }

        public String getDate() {
            return date;
        }

        public String getPrice() {
            return price;
        }

        public String getSharesHeld() {
            return sharesHeld;
        }

        public String getSharesOutstandingChangePer() {
            return sharesOutstandingChangePer;
        }

        public String getSharesOutstandingPer() {
            return sharesOutstandingPer;
        }

        public void setChangeNum(String changeNum) {
            this.changeNum = changeNum;
        }

        public void setCountNum(String countNum) {
            this.countNum = countNum;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSharesHeld(String sharesHeld) {
            this.sharesHeld = sharesHeld;
        }

        public void setSharesOutstandingChangePer(String sharesOutstandingChangePer) {
            this.sharesOutstandingChangePer = sharesOutstandingChangePer;
        }

        public void setSharesOutstandingPer(String sharesOutstandingPer) {
            this.sharesOutstandingPer = sharesOutstandingPer;
        }

        /**
         * Returns Object rather than the entry type, so callers cast the result. On
         * CloneNotSupportedException the stack trace is printed and null is returned instead of
         * throwing. A caller that casts and uses the result must therefore be ready for null.
         */
        @Override
        public Object clone() {
            try {
                return (InstitutionSharesHeldOldContent) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
