/*
 * Holds the timetable and status of a new listing: offer start, application end, sale result date,
 * grey market trade time and listing date, plus an id, a status and a trade status. Every value is
 * an unparsed String, so the class never checks that the dates are in order or in any particular
 * format; callers comparing them must convert first.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

public class NewStockDateBean implements IBean {
    private String applyEndDate;
    private String greyMarketTradeTime;
    /**
     * Identifier as text; nothing here enforces that it is unique or present.
     */
    private String id;
    private String listingDate;
    private String offerDateStart;
    private String resultOfSaleDate;
    /**
     * status and tradeStatus are separate Strings; setting one never updates the other, so callers
     * must keep them consistent.
     */
    private String status;
    private String tradeStatus;

    public String getApplyEndDate() {
        return applyEndDate;
    }

    public String getGreyMarketTradeTime() {
        return greyMarketTradeTime;
    }

    public String getId() {
        return id;
    }

    public String getListingDate() {
        return listingDate;
    }

    public String getOfferDateStart() {
        return offerDateStart;
    }

    public String getResultOfSaleDate() {
        return resultOfSaleDate;
    }

    public String getStatus() {
        return status;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setApplyEndDate(String applyEndDate) {
        this.applyEndDate = applyEndDate;
    }

    public void setGreyMarketTradeTime(String greyMarketTradeTime) {
        this.greyMarketTradeTime = greyMarketTradeTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }

    public void setOfferDateStart(String offerDateStart) {
        this.offerDateStart = offerDateStart;
    }

    public void setResultOfSaleDate(String resultOfSaleDate) {
        this.resultOfSaleDate = resultOfSaleDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }
}
