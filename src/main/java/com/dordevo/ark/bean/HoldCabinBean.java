/*
 * Response page for the holding cabin list: an update time, a has-more flag and a list of Content
 * rows that starts empty.
 */
package com.dordevo.ark.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.ArrayList;
import java.util.List;

public class HoldCabinBean extends BaseBean {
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
     * Row that adds CUSIP, ETF percentage and share count as text. Unlike the other cabin Content
     * classes, it keeps the inherited close field, so an unset close reads as "0".
     */
    public static class Content extends CabinContentBaseBean implements IBean {
        private String cusip;
        private String etfPercentage;
        private String shares;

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

        public String getShares() {
            return shares;
        }

        public void setShares(String shares) {
            this.shares = shares;
        }
    }
}
