/*
 * Carries option volume and open-interest statistics cut three ways: a per-expiry list of buy and
 * sell counts, a summary of near against far expiries, and a summary of in-the-money against
 * out-of-the-money strikes. ExpireData and StrikePriceData each hold three ItemData objects, so
 * the same call and put breakdown of volume and open interest is reused for every bucket.
 * lastPrice and lastTime sit on the outer bean beside these groups. Every value is kept as a
 * String, and nothing is computed or checked between buckets.
 */
package com.draledor.stock.bean.market.option;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * Top-level holder whose three groups are independent fields, so any one of them can be null while
 * the others are set.
 */
public class VolOpenIntEvoV1Bean implements IBean {

    /**
     * 按到期日统计的买卖数据
     */
    private List<ExpireDateData> dataList;

    /**
     * 合约到期日统计
     */
    private ExpireData expiredStaticData;

    /**
     * Holds the last price as supplied text, not parsed here.
     */
    private String lastPrice;

    private String lastTime;

    /**
     * 行权价统计
     */
    private StrikePriceData strikePriceStaticData;

    /**
     * Returns the stored per-expiry list, which is null before setDataList runs.
     */
    public List<ExpireDateData> getDataList() {
        return dataList;
    }

    public ExpireData getExpiredStaticData() {
        return expiredStaticData;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getLastTime() {
        return lastTime;
    }

    /**
     * Returns the strike summary object itself, so edits made through it or through its ItemData
     * members change this bean.
     */
    public StrikePriceData getStrikePriceStaticData() {
        return strikePriceStaticData;
    }

    public void setDataList(List<ExpireDateData> dataList) {
        this.dataList = dataList;
    }

    public void setExpiredStaticData(ExpireData expiredStaticData) {
        this.expiredStaticData = expiredStaticData;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setStrikePriceStaticData(StrikePriceData strikePriceStaticData) {
        this.strikePriceStaticData = strikePriceStaticData;
    }

    /**
     * Expiry summary with recent, longTerm and total buckets; total is set on its own, so nothing
     * here makes it equal the sum of recent and longTerm.
     */
    public static class ExpireData implements IBean {
        /**
         * 远期
         */
        private ItemData longTerm;

        /**
         * 近期
         */
        private ItemData recent;

        /**
         * 总
         */
        private ItemData total;

        public ItemData getLongTerm() {
            return longTerm;
        }

        public ItemData getRecent() {
            return recent;
        }

        public ItemData getTotal() {
            return total;
        }

        public void setLongTerm(ItemData longTerm) {
            this.longTerm = longTerm;
        }

        public void setRecent(ItemData recent) {
            this.recent = recent;
        }

        public void setTotal(ItemData total) {
            this.total = total;
        }
    }

    /**
     * Shared breakdown used by both ExpireData and StrikePriceData: call and put counts, each
     * split into open interest and volume, plus the two totals. For example, a bucket might hold
     * callVolumeNum "120" and putVolumeNum "80" with totalVolume "200", but that sum is up to
     * whoever supplies the values, since totalVolume has its own setter.
     */
    public static class ItemData implements IBean {
        /**
         * 看涨期权 手数（持仓）
         */
        private String callOpenInterestNum;

        /**
         * 看涨期权 手数（成交）
         */
        private String callVolumeNum;

        /**
         * 看跌期权 手数（持仓）
         */
        private String putOpenInterestNum;

        /**
         * 看跌期权 手数（成交）
         */
        private String putVolumeNum;

        /**
         * 持仓总量
         */
        private String totalOpenInterest;

        /**
         * 成交总量
         */
        private String totalVolume;

        public String getCallOpenInterestNum() {
            return callOpenInterestNum;
        }

        public String getCallVolumeNum() {
            return callVolumeNum;
        }

        public String getPutOpenInterestNum() {
            return putOpenInterestNum;
        }

        public String getPutVolumeNum() {
            return putVolumeNum;
        }

        public String getTotalOpenInterest() {
            return totalOpenInterest;
        }

        public String getTotalVolume() {
            return totalVolume;
        }

        public void setCallOpenInterestNum(String callOpenInterestNum) {
            this.callOpenInterestNum = callOpenInterestNum;
        }

        public void setCallVolumeNum(String callVolumeNum) {
            this.callVolumeNum = callVolumeNum;
        }

        public void setPutOpenInterestNum(String putOpenInterestNum) {
            this.putOpenInterestNum = putOpenInterestNum;
        }

        public void setPutVolumeNum(String putVolumeNum) {
            this.putVolumeNum = putVolumeNum;
        }

        public void setTotalOpenInterest(String totalOpenInterest) {
            this.totalOpenInterest = totalOpenInterest;
        }

        public void setTotalVolume(String totalVolume) {
            this.totalVolume = totalVolume;
        }

    }

    /**
     * Per-expiry row of buy and sell counts that keeps the expiry date in the field named key, so
     * code matching rows to dates reads it through getKey.
     */
    public static class ExpireDateData implements IBean {

        /**
         * 买方持仓（多）
         */
        private String buyOpenInterest;
        /**
         * 买方成交量（多）
         */
        private String buyVolume;

        /**
         * 到期日
         */
        private String key;

        /**
         * 卖方持仓（空）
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

        /**
         * Returns the expiry date text stored under key.
         */
        public String getKey() {
            return key;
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

        public void setKey(String key) {
            this.key = key;
        }

        public void setSellOpenInterest(String sellOpenInterest) {
            this.sellOpenInterest = sellOpenInterest;
        }

        public void setSellVolume(String sellVolume) {
            this.sellVolume = sellVolume;
        }
    }

    /**
     * Strike summary with priceIn, priceOut and total buckets, each an ItemData; as in ExpireData,
     * its total is a separate value rather than a computed sum.
     */
    public static class StrikePriceData implements IBean {

        /**
         * 价内
         */
        private ItemData priceIn;
        /**
         * 价外
         */
        private ItemData priceOut;

        /**
         * 行权价格 总
         */
        private ItemData total;

        public ItemData getPriceIn() {
            return priceIn;
        }

        public ItemData getPriceOut() {
            return priceOut;
        }

        public ItemData getTotal() {
            return total;
        }

        public void setPriceIn(ItemData priceIn) {
            this.priceIn = priceIn;
        }

        public void setPriceOut(ItemData priceOut) {
            this.priceOut = priceOut;
        }

        public void setTotal(ItemData total) {
            this.total = total;
        }
    }
}
