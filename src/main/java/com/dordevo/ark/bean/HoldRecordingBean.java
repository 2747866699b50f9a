/*
 * Holds per-date holding records, each a BarEntry chart point that also carries its date, close
 * price, share count, share change and ETF percentage as text. clone gives a field-by-field copy,
 * so a record can be copied before being changed.
 */
package com.dordevo.ark.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.widget.chart.entity.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class HoldRecordingBean extends BaseBean {
    private List<Content> stockList = new ArrayList<>();

    public List<Content> getStockList() {
        return stockList;
    }

    public void setStockList(List<Content> stockList) {
        this.stockList = stockList;
    }

    public static class Content extends BarEntry implements IBean, Cloneable{
        /**
         * 日期：Date
         * 收盘价：ClosePrice
         * 股票持有量(shares): shareCount
         * 股票持有变动(shares):shareChange
         * etf占比：etfPercentage
         */
        private String date;
        /**
         * All record values are kept as server text, not parsed numbers.
         */
        private String closePrice;
        private String shareCount;
        private String shareChange;
        private String etfPercentage;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getClosePrice() {
            return closePrice;
        }

        public void setClosePrice(String closePrice) {
            this.closePrice = closePrice;
        }

        public String getShareCount() {
            return shareCount;
        }

        public void setShareCount(String shareCount) {
            this.shareCount = shareCount;
        }

        public String getShareChange() {
            return shareChange;
        }

        public void setShareChange(String shareChange) {
            this.shareChange = shareChange;
        }

        public String getEtfPercentage() {
            return etfPercentage;
        }

        public void setEtfPercentage(String etfPercentage) {
            this.etfPercentage = etfPercentage;
        }

        @Override
        public Object clone() {
            // Delegates to the superclass clone; the String fields of the copy point to the same
            // string objects as the source.
            Object copy=null;
            try {
                copy = super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return (Content) copy;
        }
    }
}
