/*
 * Carries a list of entries that each tie a fund and a stock code to a cusip and a data type; the
 * list starts empty, but its setter can replace it with null.
 */
package com.dordevo.ark.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.ArrayList;
import java.util.List;

public class UniqueCodeBean extends BaseBean {

    private List<Content> dataList = new ArrayList<>();

    public List<Content> getDataList() {
        return dataList;
    }

    public void setDataList(List<Content> dataList) {
        this.dataList = dataList;
    }

    /**
     * Unlike MarketBean.Content, every field here is a String, dataType included. The class
     * implements IBean only, without StockBase or Cloneable, so it has no quote or copy behaviour.
     */
    public static class Content implements IBean {
        private String cusip;
        private String dataType;
        private String fund;
        private String stockCode;

        public String getCusip() {
            return cusip;
        }

        public String getDataType() {
            return dataType;
        }

        public String getFund() {
            return fund;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setCusip(String cusip) {
            this.cusip = cusip;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setFund(String fund) {
            this.fund = fund;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }
    }
}
