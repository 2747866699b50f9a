/*
 * Holds a dated window of position change rows: start and end date strings bracket a list of rows,
 * each naming a stock and the brokers it moved out of, into, or stayed with. Beyond plain storage,
 * each row offers getDate, which turns its holding date into a short month-day label. It also has
 * a public needShow flag that other code can flip to hide a row. Nothing here checks that a row's
 * holding date falls between startDate and endDate.
 */
package com.dordevo.positionchange.bean;

import android.text.TextUtils;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.DateUtil2;

import java.util.List;

public class PositionWrapper implements IBean {

    /**
     * Null until set; callers must check before iterating.
     */
    private List<ChangeListBean> changeList;
    /**
     * Kept as given text and never parsed or reformatted, unlike a row's holdingDate in getDate.
     */
    private String endDate;
    private String startDate;

    public List<ChangeListBean> getChangeList() {
        return changeList;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setChangeList(List<ChangeListBean> changeList) {
        this.changeList = changeList;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public static class ChangeListBean implements IBean {

        private String changeRatio;//时段变动占比
        /**
         * A String here, while BrokerageHoldingBean.DataBean and TopConcentrationBean hold
         * dataType as an int, so values can't be compared across them without parsing.
         */
        private String dataType;
        private String holdingDate;//持仓日期
        private String inBrokerCode;//流入券商代码
        private String inBrokerSortName;//流入券商名称
        private String level;//市值等级
        private String maxWave;//最大涨幅
        private String outBrokerCode;//流出券商代码
        private String outBrokerSortName;//流出券商名称
        private String stockCode;//股票代码
        private String stockName;//股票名称
        private String storeBrokerCode;//存续券商代码
        private String storeBrokerSortName;//存续券商名称
        private String type;//券商标签
        /**
         * Public and starts true, so every row counts as shown until a caller sets it false. It
         * has no getter or setter and is read and written directly.
         */
        public boolean needShow = true;

        public String getChangeRatio() {
            return changeRatio;
        }

        public String getDataType() {
            return dataType;
        }

        /**
         * Reformats holdingDate from the yyyy-MM-dd pattern to MM-dd through
         * DateUtil2.reformatDate, keeping only month and day, so rows from different years give
         * the same label.
         */
        public String getDate() {
            // TextUtils.isEmpty covers both null and "", so either case returns a null label
            // instead of reaching the date parser.
            if (TextUtils.isEmpty(holdingDate))
                return null;
            return DateUtil2.reformatDate(holdingDate, "yyyy-MM-dd", "MM-dd");
        }

        public String getHoldingDate() {
            return holdingDate;
        }

        public String getInBrokerCode() {
            return inBrokerCode;
        }

        public String getInBrokerSortName() {
            return inBrokerSortName;
        }

        public String getLevel() {
            return level;
        }

        public String getMaxWave() {
            return maxWave;
        }

        public String getOutBrokerCode() {
            return outBrokerCode;
        }

        public String getOutBrokerSortName() {
            return outBrokerSortName;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public String getStoreBrokerCode() {
            return storeBrokerCode;
        }

        public String getStoreBrokerSortName() {
            return storeBrokerSortName;
        }

        public String getType() {
            return type;
        }

        public void setChangeRatio(String changeRatio) {
            this.changeRatio = changeRatio;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setHoldingDate(String holdingDate) {
            this.holdingDate = holdingDate;
        }

        public void setInBrokerCode(String inBrokerCode) {
            this.inBrokerCode = inBrokerCode;
        }

        public void setInBrokerSortName(String inBrokerSortName) {
            this.inBrokerSortName = inBrokerSortName;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setMaxWave(String maxWave) {
            this.maxWave = maxWave;
        }

        public void setOutBrokerCode(String outBrokerCode) {
            this.outBrokerCode = outBrokerCode;
        }

        public void setOutBrokerSortName(String outBrokerSortName) {
            this.outBrokerSortName = outBrokerSortName;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public void setStoreBrokerCode(String storeBrokerCode) {
            this.storeBrokerCode = storeBrokerCode;
        }

        public void setStoreBrokerSortName(String storeBrokerSortName) {
            this.storeBrokerSortName = storeBrokerSortName;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
