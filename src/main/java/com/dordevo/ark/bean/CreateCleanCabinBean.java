/*
 * Response page for one kind of cabin list: an update time, a has-more flag and a list of Content
 * rows. stockList starts as an empty list, so getStockList returns null only if the setter was
 * given null.
 */
package com.dordevo.ark.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.ArrayList;
import java.util.List;

public class CreateCleanCabinBean extends BaseBean {
    private String updateTime;
    private boolean hasMore;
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
     * Row that adds CUSIP, date and count text, and keeps its own close value in place of the one
     * in CabinContentBaseBean.
     */
    public static class Content extends CabinContentBaseBean implements IBean {
        private String cusip;
        private String date;
        private String num;
        /**
         * Hides the parent's close field, so an unset value reads as null rather than the parent's
         * "0".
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

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
