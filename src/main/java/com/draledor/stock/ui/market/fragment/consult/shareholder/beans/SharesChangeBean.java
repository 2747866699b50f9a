/*
 * Holds a list of records, each with date, changeShr, reason and totalTotShr values, all stored as
 * Strings with plain getters and setters.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder.beans;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * 股本变动  bean
 */

public class SharesChangeBean implements IBean {

    /**
     * Null until setValues is called; getValues returns the same list object.
     */
    private List<SharesChangeContent> values;

    public List<SharesChangeContent> getValues() {
        return values;
    }

    public void setValues(List<SharesChangeContent> values) {
        this.values = values;
    }

    /**
     * Static nested, so records can be created without an enclosing SharesChangeBean.
     */
    public static class SharesChangeContent implements IBean {

        private String changeShr;
        private String date;
        private String reason;
        /**
         * Kept separately from changeShr; nothing recomputes it from the change values.
         */
        private String totalTotShr;

        public String getChangeShr() {
            return changeShr;
        }

        public String getDate() {
            return date;
        }

        public String getReason() {
            return reason;
        }

        public String getTotalTotShr() {
            return totalTotShr;
        }

        public void setChangeShr(String changeShr) {
            this.changeShr = changeShr;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setTotalTotShr(String totalTotShr) {
            this.totalTotShr = totalTotShr;
        }
    }
}
