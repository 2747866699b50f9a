/*
 * Carries one batch of NewsData items and a hasMoreData flag that defaults to false; the list
 * stays null until set, so callers should check it before iterating.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;
import com.draledor.stock.bean.quotation.NewsData;

import java.util.List;

public class NewsBean implements IBean {
    private boolean hasMoreData;
    private List<NewsData> stockNewsList;

    public List<NewsData> getStockNewsList() {
        return stockNewsList;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void setStockNewsList(List<NewsData> stockNewsList) {
        this.stockNewsList = stockNewsList;
    }
}
