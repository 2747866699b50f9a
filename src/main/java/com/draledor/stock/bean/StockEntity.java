/*
 * Holds the quote data for one security and exposes it through the StockBase interface, so shared
 * code can read the code, name, status and real-time flags without knowing this class. Equality
 * and hashing depend only on securityCode, so collections treat two entities with the same code as
 * one entry. Real-time handling is delegated to StockBaseUtil, which receives this instance. The
 * nested PHqDataBean carries a second set of price fields. Every field type is serializable, so
 * the whole entity can be written with Java serialization.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.db.StockBaseUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class StockEntity implements StockBase, IBean, Serializable {

    /**
     * Returned by getDataType to satisfy StockBase; it is only ever set through setDataType or
     * direct field access.
     */
    public int dataType;
    public int lotSize;
    public String securityCode;
    public String lastPrice;
    public String name;
    public String turnOver;
    public String status;
    public String highAndLow;// 涨跌幅
    public String highAndLowLimited;// 涨跌额
    public String preClosingPrice;
    /**
     * Public, and also reachable through isChecked and setChecked; both paths read and write the
     * same field.
     */
    public boolean isChecked;//是否被选中
    public String preClosePrice;
    public String isRealTime;//港股是否需要延迟
    public String lastTradeDate;
    public String dateTime;
    public String marketType;
    private String askPrice;
    private String bidPrice;
    private String mktTmType;//行情阶段标识
    public String tickSize;

    public String exchangeType;
    /**
     * 沪港通类型
     */
    public int hsgtFlag;

    /**
     * 交易结算方式
     */
    public String settlementDateType;

    /**
     * 经停相关数据
     */
    public ArrayList<String[]> chartData;

    /**
     * 经停状态
     */
    public String statusDescription;

    /**
     * Two entities are equal only when this one has a non-null securityCode that matches the
     * other's code. Name, prices and other fields are ignored, and subclasses can compare equal
     * because the check uses instanceof. An entity whose code is null compares unequal to every
     * object.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof StockEntity){
            final StockEntity that = (StockEntity) o;
            return securityCode != null && securityCode.equals(that.getSecurityCode());
        }
        return false;
    }

    /**
     * Matches equals by hashing only securityCode. A null code hashes to 0, so entities with equal
     * codes always land in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return securityCode == null ? 0 : securityCode.hashCode();
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Returns the same field as getSecurityCode; the StockBase name and the bean name give two
     * routes to one value.
     */
    @Override
    public String getStockCode() {
        return securityCode;
    }

    @Override
    public String getStockName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getHighAndLow() {
        return highAndLow;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    /**
     * Delegates to getStatus rather than reading the field, so a subclass that overrides getStatus
     * also changes what StockBase callers see.
     */
    @Override
    public String getStockStatus() {
        return getStatus();
    }

    public String getStatus() {
        return status;
    }

    public String getTurnOver() {
        return turnOver;
    }


    public String getSecurityCode() {
        return securityCode;
    }

    public int getLotSize() {
        return lotSize;
    }

    public String getDividendRatio() {
        return dividendRatio;
    }

    public String getDividendRatioTTM() {
        return dividendRatioTTM;
    }

    public String getPremiumOrDiscount() {
        return premiumOrDiscount;
    }

    public String getLever() {
        return lever;
    }

    public String getRoe() {
        return roe;
    }

    public String getDay5FundNetInAmount() {
        return day5FundNetInAmount;
    }

    public String getLeverageRatio() {
        return leverageRatio;
    }

    /**
     * 买入张数
     */
    public String getBuyDays() {
        return buyDays;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public String getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(String multiplier) {
        this.multiplier = multiplier;
    }

    /**
     * getRealAskPrice and getAskPrice both return askPrice unchanged, and the bid getters below do
     * the same for bidPrice.
     */
    public  String getRealAskPrice() {
        return askPrice;
    }

    public  String getAskPrice() {
        return askPrice;
    }

    public  String getRealBidPrice() {
        return bidPrice;
    }

    public  String getBidPrice() {
        return bidPrice;
    }

    public String getMktTmType() {
        return mktTmType;
    }

    /**
     * Reads preClosingPrice, not the separate preClosePrice field. The two fields are independent
     * and can hold different values.
     */
    public  String getRealPreClosePrice() {
        return preClosingPrice;
    }

    /**
     * StockBaseUtil computes the value from this instance, so changing fields such as isRealTime
     * or marketType can change the result.
     */
    @Override
    public  String getRealTime() {
        return StockBaseUtil.resolveRealTime(this);
    }

    /**
     * The result comes entirely from StockBaseUtil.isRealTimeAvailable(this); this method reads no
     * field itself.
     */
    @Override
    public boolean isDelayTime() {
        return StockBaseUtil.isRealTimeAvailable(this);
    }

    /**
     * 是否交易时间
     */
    public boolean isMarketIn() {
        // mktTmType is parsed to an int, and only -1, -2 and 9 return false. Every other parsed
        // value returns true, including 0. For example, "3" gives true and "9" gives false.
        int marketStatus = TextFormatUtils.parseIntOrZero(mktTmType);
        if (marketStatus == -1 || marketStatus == -2 || marketStatus == 9){
            return false;
        }
        return true;
    }

    /**
     * These private fields are declared after the methods that use them and are reached only
     * through their getters and setters.
     */
    private String dueDate;// 到期日
    private String buyDays;// 买入张数
    private String dividendRatio;// 分红比例，永续
    private String dividendRatioTTM;// TTM分红比例，永续

    private String premiumOrDiscount;// 溢折价率
    private String leverageRatio;// 杠杆比率

    private String day5FundNetInAmount;// 资金流向
    private String lever;
    private String roe;

    private String multiplier;
    /**
     * Nested quote snapshot, null until setpHqdata is called.
     */
    private PHqDataBean pHqdata;
    public PHqDataBean getpHqdata() {
        return pHqdata;
    }
    public void setpHqdata(PHqDataBean pHqdata){
        this.pHqdata = pHqdata;
    }
    public boolean isChecked() {
        return isChecked;
    }
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * A second set of price fields with public access. It implements Serializable because pHqdata
     * is a non-transient field of a Serializable class, so serializing an entity with pHqdata set
     * needs this type to be serializable too.
     */
    public static class PHqDataBean implements IBean, Serializable {
        public String pZd;
        public String pZdf;
        public String pLast;
        public String pType; //status 带状态
        public String askPrice;
        public String bidPrice;
        public String preClosingPrice;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
    public void setLeverageRatio(String leverageRatio) {
        this.leverageRatio = leverageRatio;
    }
    public void setDividendRatio(String dividendRatio) {
        this.dividendRatio = dividendRatio;
    }
    public void setDividendRatioTTM(String dividendRatioTTM) {
        this.dividendRatioTTM = dividendRatioTTM;
    }
    public void setDay5FundNetInAmount(String day5FundNetInAmount) {
        this.day5FundNetInAmount = day5FundNetInAmount;
    }
    public void setBuyDays(String buyDays) {
        this.buyDays = buyDays;
    }
    public void setPremiumOrDiscount(String premiumOrDiscount) {
        this.premiumOrDiscount = premiumOrDiscount;
    }
    public void setLever(String lever) {
        this.lever = lever;
    }
    public void setRoe(String roe) {
        this.roe = roe;
    }
    public void setAskPrice(String askPrice) {
        this.askPrice = askPrice;
    }
    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }
    public void setTurnOver(String turnOver) {
        this.turnOver = turnOver;
    }
    public void setMktTmType(String mktTmType) {
        this.mktTmType = mktTmType;
    }
    public void setHighAndLow(String highAndLow) {
        this.highAndLow = highAndLow;
    }
    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }
    public void setLotSize(int lotSize) {
        this.lotSize = lotSize;
    }
    public void setMixPrice(String mixPrice) {
        this.mixPrice = mixPrice;
    }
    public String getMixPrice() {
        return mixPrice;
    }
    /**
     * Declared last but used like the other private fields, through getMixPrice and setMixPrice.
     */
    private String mixPrice;

}
