/*
 * Holds the quote and trading-limit details of a single bond. The ask and bid prices and yields,
 * the minimum piece, the increment and the par value are all stored as unparsed strings. The only
 * derived value is isIndependent, which reads the integer independentFlag. Names come in three
 * language forms plus securityName, and unlike the market row bean, nothing here chooses one by
 * language, so callers must pick.
 */
package com.dordevo.trade.bond.bean;

import com.draledor.common.domain.IBean;

/**
 * BondSimpleDetailBean
 ****************************************************************/

public class BondSimpleDetailBean implements IBean {
    private String bvalAskPrice;
    private String bvalAskYield;
    private String bvalBidPrice;
    private String bvalBidYield;

    private String dataType;
    private String englishName;
    /**
     * This is an int, so it is 0 until set, and isIndependent reports false in that case.
     */
    private int independentFlag;
    private String isinCode;
    /**
     * minIncrement, minPiece and parValue stay strings, so any arithmetic on order sizes must
     * parse them first.
     */
    private String minIncrement;
    private String minPiece;
    private String parValue;
    private String securityName;
    private String simplifiedName;
    private String tradeCrncy;
    private String traditionalName;

    public String getBvalAskPrice() {
        return bvalAskPrice;
    }

    public String getBvalAskYield() {
        return bvalAskYield;
    }

    public String getBvalBidPrice() {
        return bvalBidPrice;
    }

    public String getBvalBidYield() {
        return bvalBidYield;
    }

    public String getDataType() {
        return dataType;
    }

    public String getEnglishName() {
        return englishName;
    }

    public int getIndependentFlag() {
        return independentFlag;
    }

    public String getIsinCode() {
        return isinCode;
    }

    public String getMinIncrement() {
        return minIncrement;
    }

    public String getMinPiece() {
        return minPiece;
    }

    public String getParValue() {
        return parValue;
    }

    public String getSecurityName() {
        return securityName;
    }

    public String getSimplifiedName() {
        return simplifiedName;
    }

    public String getTradeCrncy() {
        return tradeCrncy;
    }

    public String getTraditionalName() {
        return traditionalName;
    }

    public boolean isIndependent() {
        // Returns true only when the flag is exactly 1; values such as 0, 2 or -1 all give false.
        return independentFlag == 1;
    }

    public void setBvalAskPrice(String bvalAskPrice) {
        this.bvalAskPrice = bvalAskPrice;
    }

    public void setBvalAskYield(String bvalAskYield) {
        this.bvalAskYield = bvalAskYield;
    }

    public void setBvalBidPrice(String bvalBidPrice) {
        this.bvalBidPrice = bvalBidPrice;
    }

    public void setBvalBidYield(String bvalBidYield) {
        this.bvalBidYield = bvalBidYield;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setIndependentFlag(int independentFlag) {
        this.independentFlag = independentFlag;
    }

    public void setIsinCode(String isinCode) {
        this.isinCode = isinCode;
    }

    public void setMinIncrement(String minIncrement) {
        this.minIncrement = minIncrement;
    }

    public void setMinPiece(String minPiece) {
        this.minPiece = minPiece;
    }

    public void setParValue(String parValue) {
        this.parValue = parValue;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public void setSimplifiedName(String simplifiedName) {
        this.simplifiedName = simplifiedName;
    }

    public void setTradeCrncy(String tradeCrncy) {
        this.tradeCrncy = tradeCrncy;
    }

    public void setTraditionalName(String traditionalName) {
        this.traditionalName = traditionalName;
    }
}
