/*
 * Price-limit data for a stock, built from the order API's response. bidType and tradingSession
 * hold numbers as text and are parsed with StringUtils2 before they are compared. outRange checks
 * a price against a lower and an upper bound, either of which may be absent.
 */
package com.dordevo.trade.placeorder.component.entrustprice;

import android.text.TextUtils;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.StringUtils2;

public class PosPriceLimitBean implements IBean {
    private String bidType;
    private String lowerPrice;
    private String tradingSession;
    private String upperPrice;

    public String getBidType() {
        return bidType;
    }

    public String getLowerPrice() {
        return lowerPrice;
    }

    public String getTradingSession() {
        return tradingSession;
    }

    public String getUpperPrice() {
        return upperPrice;
    }

    public void setBidType(String bidType) {
        this.bidType = bidType;
    }

    public void setLowerPrice(String lowerPrice) {
        this.lowerPrice = lowerPrice;
    }

    public void setTradingSession(String tradingSession) {
        this.tradingSession = tradingSession;
    }

    public void setUpperPrice(String upperPrice) {
        this.upperPrice = upperPrice;
    }

    /**
     * bidType "1" means isPos is true; any other parsed value means it is false.
     */
    public boolean isPos() {
        return StringUtils2.parseIntOrZero(bidType) == 1;
    }

    public int tradingStage() {
        return StringUtils2.parseIntOrZero(tradingSession);
    }

    /**
     * Trading sessions 1 and 2 both count as the bidding stage.
     */
    public boolean isBiddingStage() {
        int tradingSession = this.tradingStage();
        return tradingSession == 1 || tradingSession == 2;
    }

    public boolean outRange(double price) {
        // With both bounds empty there is no range, and nothing is out of range.
        if (TextUtils.isEmpty(lowerPrice) && TextUtils.isEmpty(upperPrice))
            return false;
        // Only an upper bound: with upperPrice "10.5", a price of 11 is out of range and 10.5 is
        // not, because the bound itself is allowed.
        if (TextUtils.isEmpty(lowerPrice)) {
            double maxPrice = StringUtils2.parseDoubleOrZero(upperPrice);
            if (price > maxPrice)
                return true;
        } else if (TextUtils.isEmpty(upperPrice)) {
            double lowPrice = StringUtils2.parseDoubleOrZero(lowerPrice);
            if (price < lowPrice)
                return true;
        } else {
            // Both bounds are inclusive: with 9 and 10, a price of 8.99 is out of range, while 9
            // and 10 are in range.
            double lowPrice = StringUtils2.parseDoubleOrZero(lowerPrice);
            double maxPrice = StringUtils2.parseDoubleOrZero(upperPrice);
            if (price > maxPrice || price < lowPrice)
                return true;
        }
        return false;
    }
}
