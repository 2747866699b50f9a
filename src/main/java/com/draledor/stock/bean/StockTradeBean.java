/*
 * Holds order-book data for a trade screen: bid and ask level lists, previous close, the largest
 * allowed entrust amount, spread level and market phase. pHqdata and overnightData share the
 * nested PHqdataBean type, which repeats the previous-close and level-list shape for a second data
 * set. UpdateTime groups the source timestamps as plain strings. The only logic is in
 * getBuyFirstPrice and getSellFirstPrice, which read the first entry of a level list and fall back
 * to an empty string.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity;

import java.util.List;

public class StockTradeBean implements IBean{

    /**
     * Kept as a double, unlike the price fields, which are strings.
     */
    private double entrustMax;
    private String preClosePrice;
    private List<BuySellEntity> bidLevelList;
    private List<BuySellEntity> askLevelList;
    private PHqdataBean pHqdata;
    private String spreadLevel;
    /**
     * Same type as pHqdata, so both snapshots share one shape. Either can be null until it is set.
     */
    private PHqdataBean overnightData;//夜盘数据
    private boolean isBid ;
    private UpdateTime updateTime;
    private String marketType;
    private String mktTmType;//行情阶段标识

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public String getSpreadLevel() {
        return spreadLevel;
    }

    public void setSpreadLevel(String spreadLevel) {
        this.spreadLevel = spreadLevel;
    }

    public double getEntrustMax() {
        return entrustMax;
    }

    public void setEntrustMax(double entrustMax) {
        this.entrustMax = entrustMax;
    }

    public List<BuySellEntity> getBidLevelList() {
        return bidLevelList;
    }

    public void setBidLevelList(List<BuySellEntity> bidLevelList) {
        this.bidLevelList = bidLevelList;
    }

    public List<BuySellEntity> getAskLevelList() {
        return askLevelList;
    }

    public void setAskLevelList(List<BuySellEntity> askLevelList) {
        this.askLevelList = askLevelList;
    }

    public String getPreClosePrice() {
        return preClosePrice;
    }

    public void setPreClosePrice(String preClosePrice) {
        this.preClosePrice = preClosePrice;
    }

    public PHqdataBean getpHqdata() {
        return pHqdata;
    }

    public void setpHqdata(PHqdataBean pHqdata) {
        this.pHqdata = pHqdata;
    }

    public PHqdataBean getOvernightData() {
        return overnightData;
    }

    public void setOvernightData(PHqdataBean overnightData) {
        this.overnightData = overnightData;
    }

    public boolean isBid() {
        return isBid;
    }

    public void setBid(boolean bid) {
        isBid = bid;
    }

    public String getMktTmType() {
        return mktTmType;
    }

    public void setMktTmType(String mktTmType) {
        this.mktTmType = mktTmType;
    }

    public UpdateTime getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(UpdateTime updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns "" when bidLevelList is null or empty, so callers always get a non-null string.
     * Otherwise it returns the price of element 0, which means the order the list was filled in
     * decides which level counts as first.
     */
    public String getBuyFirstPrice(){
        if(bidLevelList == null || bidLevelList.isEmpty()){
            return "";
        }
        return bidLevelList.get(0).getPrice();
    }

    /**
     * Mirrors getBuyFirstPrice for askLevelList: "" when the list is null or empty, otherwise the
     * price of element 0.
     */
    public String getSellFirstPrice(){
        if(askLevelList == null || askLevelList.isEmpty()){
            return "";
        }
        return askLevelList.get(0).getPrice();
    }

    /**
     * Extends BaseBean, while the outer class only implements IBean. pType is public and also has
     * a getter and setter.
     */
    public static class PHqdataBean extends BaseBean{
        public String pType;
        private String preClosePrice;
        private List<BuySellEntity> bidLevelList;
        private List<BuySellEntity> askLevelList;

        public String getpType() {
            return pType;
        }

        public void setpType(String pType) {
            this.pType = pType;
        }

        public String getPreClosePrice() {
            return preClosePrice;
        }

        public void setPreClosePrice(String preClosePrice) {
            this.preClosePrice = preClosePrice;
        }

        public List<BuySellEntity> getBidLevelList() {
            return bidLevelList;
        }

        public void setBidLevelList(List<BuySellEntity> bidLevelList) {
            this.bidLevelList = bidLevelList;
        }

        public List<BuySellEntity> getAskLevelList() {
            return askLevelList;
        }

        public void setAskLevelList(List<BuySellEntity> askLevelList) {
            this.askLevelList = askLevelList;
        }
    }

    /**
     * Holds three timestamps as unparsed strings. No ordering between them is checked.
     */
    public static class UpdateTime implements IBean{

        private String sourceTime;
        private String sourceRecvTime;
        private String sourcePushTime;
        public void setSourceTime(String sourceTime) {
            this.sourceTime = sourceTime;
        }
        public void setSourcePushTime(String sourcePushTime) {
            this.sourcePushTime = sourcePushTime;
        }
        public String getSourcePushTime() {
            return sourcePushTime;
        }
        public String getSourceTime() {
            return sourceTime;
        }
        public String getSourceRecvTime() {
            return sourceRecvTime;
        }
        public void setSourceRecvTime(String sourceRecvTime) {
            this.sourceRecvTime = sourceRecvTime;
        }
    }
}
