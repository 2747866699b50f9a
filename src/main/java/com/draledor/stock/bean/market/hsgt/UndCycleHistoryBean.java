/*
 * Holds a channel's history as a list of daily points, together with a net inflow total and an
 * index high/low limit string. The total is a string while each day's flowNetInAmount is a double,
 * so callers parse one and read the other directly. Nothing here checks that the daily amounts add
 * up to the total.
 */
package com.draledor.stock.bean.market.hsgt;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;

//历史数据
public class UndCycleHistoryBean implements IBean {
    private ArrayList<HistoryBean> dataList;//	分时数组
    private String indexHighAndLowLimit;//	日涨跌幅
    private String totalFlowNetInAmount;//	资金流入
    private int tradeType;//	应查询的通道类型

    public ArrayList<HistoryBean> getDataList() {
        return dataList;
    }

    public String getIndexHighAndLowLimit() {
        return indexHighAndLowLimit;
    }

    public String getTotalFlowNetInAmount() {
        return totalFlowNetInAmount;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setDataList(ArrayList<HistoryBean> dataList) {
        this.dataList = dataList;
    }

    public void setIndexHighAndLowLimit(String indexHighAndLowLimit) {
        this.indexHighAndLowLimit = indexHighAndLowLimit;
    }

    public void setTotalFlowNetInAmount(String totalFlowNetInAmount) {
        this.totalFlowNetInAmount = totalFlowNetInAmount;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    /**
     * Non-static inner class, so each point holds a reference to an enclosing UndCycleHistoryBean
     * and needs one to be created. Its indexHighAndLowLimit is separate from the outer field of
     * the same name, and either may be set without the other.
     */
    public class HistoryBean implements IBean {
        private String date;//	日期
        private String indexHighAndLowLimit;
        private double flowNetInAmount;//	资金流入
        private double index;//	指数


        public String getDate() {
            return date;
        }

        public double getFlowNetInAmount() {
            return flowNetInAmount;
        }

        public double getIndex() {
            return index;
        }

        public String getIndexHighAndLowLimit() {
            return indexHighAndLowLimit;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setFlowNetInAmount(double flowNetInAmount) {
            this.flowNetInAmount = flowNetInAmount;
        }

        public void setIndex(double index) {
            this.index = index;
        }

        public void setIndexHighAndLowLimit(String indexHighAndLowLimit) {
            this.indexHighAndLowLimit = indexHighAndLowLimit;
        }
    }
}
