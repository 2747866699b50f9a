/*
 * Describes a price shape for one stock: identifiers, three name variants, a market, a user id,
 * two date ranges and candle data carried as a single String. The two ranges, startDate/endDate
 * and displayStartDate/displayEndDate, are independent, and nothing here keeps them related or
 * ordered. klineData and klineNum are both text, so the class never checks that the count matches
 * the data.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

public class StockShapeBean implements IBean {
    private String dataType;
    private String displayEndDate;
    private String displayStartDate;
    private String endDate;
    /**
     * Candle data packed into one String; this class does not split or parse it.
     */
    private String klineData;
    /**
     * Count as text; a caller that loops on it must parse it and handle null or non-numeric input.
     */
    private String klineNum;
    private String referMarket;
    /**
     * shapeId and shapeName are set separately, so an object can have one without the other.
     */
    private String shapeId;
    private String shapeName;
    private String startDate;
    private String stockCode;
    private String stockNameCn;
    private String stockNameEn;
    private String stockNameTc;
    /**
     * Owner id as text; nothing here checks it against the stock or the shape fields.
     */
    private String userId;

    public String getDataType() {
        return dataType;
    }

    public String getDisplayEndDate() {
        return displayEndDate;
    }

    public String getDisplayStartDate() {
        return displayStartDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getKlineData() {
        return klineData;
    }

    public String getKlineNum() {
        return klineNum;
    }

    public String getReferMarket() {
        return referMarket;
    }

    public String getShapeId() {
        return shapeId;
    }

    public String getShapeName() {
        return shapeName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockNameCn() {
        return stockNameCn;
    }

    public String getStockNameEn() {
        return stockNameEn;
    }

    public String getStockNameTc() {
        return stockNameTc;
    }

    public String getUserId() {
        return userId;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDisplayEndDate(String displayEndDate) {
        this.displayEndDate = displayEndDate;
    }

    public void setDisplayStartDate(String displayStartDate) {
        this.displayStartDate = displayStartDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setKlineData(String klineData) {
        this.klineData = klineData;
    }

    public void setKlineNum(String klineNum) {
        this.klineNum = klineNum;
    }

    public void setReferMarket(String referMarket) {
        this.referMarket = referMarket;
    }

    public void setShapeId(String shapeId) {
        this.shapeId = shapeId;
    }

    public void setShapeName(String shapeName) {
        this.shapeName = shapeName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockNameCn(String stockNameCn) {
        this.stockNameCn = stockNameCn;
    }

    public void setStockNameEn(String stockNameEn) {
        this.stockNameEn = stockNameEn;
    }

    public void setStockNameTc(String stockNameTc) {
        this.stockNameTc = stockNameTc;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
