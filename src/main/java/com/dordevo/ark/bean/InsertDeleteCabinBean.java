/*
 * Response page for another cabin list: a has-more flag, an update time and a list of Content rows
 * that starts empty. Each row extends CabinContentBaseBean, adding CUSIP, ETF percentage and its
 * change as text, and its own close value.
 */
package com.dordevo.ark.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.ArrayList;
import java.util.List;

public class InsertDeleteCabinBean extends BaseBean {
    private boolean hasMore;
    private String updateTime;
    private List<Content> stockList = new ArrayList<>();

    public List<Content> getStockList() {
        return stockList;
    }

    public void setStockList(List<Content> stockList) {
        this.stockList = stockList;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Equality still comes from CabinContentBaseBean: same class, data type and code.
     */
    public static class Content extends CabinContentBaseBean implements IBean {
        private String cusip;
        private String etfPercentage;
        private String etfPercentageChange;
        /**
         * Hides the parent's close field; the overridden accessors use this one, so an unset close
         * reads as null, not "0".
         */
        private String close;

        @Override public String getClose() {
            return close;
        }

        @Override public void setClose(String close) {
            this.close = close;
        }

        public String getCusip() {
            return cusip;
        }

        public void setCusip(String cusip) {
            this.cusip = cusip;
        }

        public String getEtfPercentage() {
            return etfPercentage;
        }

        public void setEtfPercentage(String etfPercentage) {
            this.etfPercentage = etfPercentage;
        }

        public String getEtfPercentageChange() {
            return etfPercentageChange;
        }

        public void setEtfPercentageChange(String etfPercentageChange) {
            this.etfPercentageChange = etfPercentageChange;
        }
    }
}
