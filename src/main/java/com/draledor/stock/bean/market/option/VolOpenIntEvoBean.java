/*
 * Carries buy-side and sell-side option volume and open interest grouped by contract expiry date,
 * plus the time of the latest data. The outer bean only holds the list and the timestamp. Each
 * UsOptionStatisticsData row holds one expiry date with its four counts as Strings.
 */
package com.draledor.stock.bean.market.option;

import com.draledor.common.domain.IBean;

import java.util.List;

public class VolOpenIntEvoBean implements IBean {

    /**
     * 按合约到期日统计的买卖数据
     */
    private List<UsOptionStatisticsData> contractDeliveryDateList;

    /**
     * Holds the latest data time as supplied text; no format is checked here.
     */
    private String lastTime;

    /**
     * Returns the held list directly, which is null until setContractDeliveryDateList runs.
     */
    public List<UsOptionStatisticsData> getContractDeliveryDateList() {
        return contractDeliveryDateList;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setContractDeliveryDateList(List<UsOptionStatisticsData> contractDeliveryDateList) {
        this.contractDeliveryDateList = contractDeliveryDateList;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * One expiry row that stores buy and sell figures separately and keeps no total, so any sum
     * must be computed by the reader after parsing the Strings.
     */
    public static class UsOptionStatisticsData implements IBean {

        /**
         * 买方持仓手数（多）
         */
        private String buyOpenInterest;

        /**
         * 买方成交量（多）
         */
        private String buyVolume;

        /**
         * 到期时间
         */
        private String contractDate;

        /**
         * 卖方持仓手数（空）
         */
        private String sellOpenInterest;

        /**
         * 卖方成交量（空）
         */
        private String sellVolume;

        public String getBuyOpenInterest() {
            return buyOpenInterest;
        }

        public String getBuyVolume() {
            return buyVolume;
        }

        public String getContractDate() {
            return contractDate;
        }

        public String getSellOpenInterest() {
            return sellOpenInterest;
        }

        public String getSellVolume() {
            return sellVolume;
        }

        public void setBuyOpenInterest(String buyOpenInterest) {
            this.buyOpenInterest = buyOpenInterest;
        }

        public void setBuyVolume(String buyVolume) {
            this.buyVolume = buyVolume;
        }

        public void setContractDate(String contractDate) {
            this.contractDate = contractDate;
        }

        public void setSellOpenInterest(String sellOpenInterest) {
            this.sellOpenInterest = sellOpenInterest;
        }

        public void setSellVolume(String sellVolume) {
            this.sellVolume = sellVolume;
        }
    }
}
