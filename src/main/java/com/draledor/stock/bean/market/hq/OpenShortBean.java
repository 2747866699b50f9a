/*
 * Wraps one short-selling record in a BaseBean subclass: the outer object holds a single nested
 * DataBean with a date, a share count, a percentage of issued securities and weekly change
 * figures. All nested values are Strings stored as given. getData() returns null until setData is
 * called, so callers must check for null before using any getter on the nested bean.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

public class OpenShortBean extends BaseBean {

    /**
     * A single record, not a list; setData replaces the whole nested object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested type, so it can be created without an outer OpenShortBean instance.
     */
    public static class DataBean implements IBean {
        private String issuedSecuritiesPercent;
        private String shortSellDate;
        private String shortSellShares;
        private String weekChangeAvgPrice;
        private String weekShortSellChange;

        public String getIssuedSecuritiesPercent() {
            return issuedSecuritiesPercent;
        }

        public String getShortSellDate() {
            return shortSellDate;
        }

        public String getShortSellShares() {
            return shortSellShares;
        }

        public String getWeekChangeAvgPrice() {
            return weekChangeAvgPrice;
        }

        public String getWeekShortSellChange() {
            return weekShortSellChange;
        }

        public void setIssuedSecuritiesPercent(String issuedSecuritiesPercent) {
            this.issuedSecuritiesPercent = issuedSecuritiesPercent;
        }

        public void setShortSellDate(String shortSellDate) {
            this.shortSellDate = shortSellDate;
        }

        public void setShortSellShares(String shortSellShares) {
            this.shortSellShares = shortSellShares;
        }

        public void setWeekChangeAvgPrice(String weekChangeAvgPrice) {
            this.weekChangeAvgPrice = weekChangeAvgPrice;
        }

        public void setWeekShortSellChange(String weekShortSellChange) {
            this.weekShortSellChange = weekShortSellChange;
        }
    }
}
