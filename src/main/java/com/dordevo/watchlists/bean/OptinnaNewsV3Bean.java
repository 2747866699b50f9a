/*
 * Wraps one page of stock news: DataBean carries the paging counters, whether more pages exist,
 * and the news items, each an OptionalMessageItemBean.
 */
package com.dordevo.watchlists.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class OptinnaNewsV3Bean extends BaseBean {

    public DataBean data;

    public static class DataBean extends BaseBean {
        /**
         * pageNo : 1
         * pageSize : 10
         * totalPages : 2
         * hasMoreData : true
         */

        public int pageNo;
        public int pageSize;
        public int totalPages;
        public boolean hasMoreData;
        /**
         * Items use the same type that OptionalMessageBean parses from a contentUnit value.
         */
        public List<OptionalMessageItemBean> stockNewsList;

        public List<OptionalMessageItemBean> getStockNewsList() {
            return stockNewsList;
        }

        public void setStockNewsList(List<OptionalMessageItemBean> stockNewsList) {
            this.stockNewsList = stockNewsList;
        }
    }
}
