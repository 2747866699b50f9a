package com.draledor.stock.bean.information;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draledor.common.domain.IBean;

/**
 * One notice of a stock reminder's list (fetchNoticeList).
 */
public class NoticeBean implements IBean, MultiItemEntity {
    private String stockCode;
    private String stockName;
    private String dataType;
    private String title;
    private String url;
    /** List row type (NoticeFragment): 0 a notice, 1 a stock's header row, 2 the last notice of a stock. */
    private int itemType;
    /** The last row of the list. */
    private boolean last;

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
