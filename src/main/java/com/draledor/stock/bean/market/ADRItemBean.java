/*
 * Flat holder for 17 string fields and one int, each set and read independently through its own
 * getter and setter. The names group the values into hk-side, us-side and cross-side ("ToHk")
 * values, with a second BfAf set that parallels exchangePrice, highAndLowToHk and
 * highAndLowLimitedToHk. Nothing here converts, derives or cross-checks any of these values. A
 * change to one field never updates its counterpart.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

public class ADRItemBean implements IBean {

    private String exchangePrice;
    private String hkDataType;
    private String highAndLowToHk;
    private String hkLastPrice;
    private String hkSecurityCode;
    private String hkSecurityName;
    private String hkHighAndLowLimited;
    private String highAndLowLimitedToHk;
    private String usDataType;
    private String usHighAndLowLimited;
    private String usSecurityCode;
    private String usSecurityName;
    /**
     * Held as a String, not a boolean, and passed through unchanged. Callers decide how to
     * interpret its text, including null.
     */
    private String isRealTime;
    /**
     * The four BfAf fields are stored separately from their plain counterparts. Setting
     * exchangePrice, for example, leaves exchangeBfAfPrice untouched, so the two sets can
     * disagree.
     */
    private String bfAfUsHighAndLowLimited;
    private String highAndLowBfAfToHk;
    private String highAndLowLimitedBfAfToHk;
    private String exchangeBfAfPrice;
    /**
     * Primitive int, so it reads 0 until setpType is called. No range is enforced.
     */
    private int pType;

    public String getBfAfUsHighAndLowLimited() {
        return bfAfUsHighAndLowLimited;
    }

    public String getExchangeBfAfPrice() {
        return exchangeBfAfPrice;
    }

    public String getExchangePrice() {
        return exchangePrice;
    }

    public String getHighAndLowBfAfToHk() {
        return highAndLowBfAfToHk;
    }

    public String getHighAndLowLimitedBfAfToHk() {
        return highAndLowLimitedBfAfToHk;
    }

    public String getHighAndLowLimitedToHk() {
        return highAndLowLimitedToHk;
    }

    public String getHighAndLowToHk() {
        return highAndLowToHk;
    }

    public String getHkDataType() {
        return hkDataType;
    }

    public String getHkHighAndLowLimited() {
        return hkHighAndLowLimited;
    }

    public String getHkLastPrice() {
        return hkLastPrice;
    }

    public String getHkSecurityCode() {
        return hkSecurityCode;
    }

    public String getHkSecurityName() {
        return hkSecurityName;
    }

    public String getIsRealTime() {
        return isRealTime;
    }

    public String getUsDataType() {
        return usDataType;
    }

    public String getUsHighAndLowLimited() {
        return usHighAndLowLimited;
    }

    public String getUsSecurityCode() {
        return usSecurityCode;
    }

    public String getUsSecurityName() {
        return usSecurityName;
    }

    /**
     * Under JavaBeans naming rules, this getter yields the property name pType. Renaming it to
     * getPType would make introspection report a property named PType instead.
     */
    public int getpType() {
        return pType;
    }

    public void setBfAfUsHighAndLowLimited(String bfAfUsHighAndLowLimited) {
        this.bfAfUsHighAndLowLimited = bfAfUsHighAndLowLimited;
    }

    public void setExchangeBfAfPrice(String exchangeBfAfPrice) {
        this.exchangeBfAfPrice = exchangeBfAfPrice;
    }

    public void setExchangePrice(String exchangePrice) {
        this.exchangePrice = exchangePrice;
    }

    public void setHighAndLowBfAfToHk(String highAndLowBfAfToHk) {
        this.highAndLowBfAfToHk = highAndLowBfAfToHk;
    }

    public void setHighAndLowLimitedBfAfToHk(String highAndLowLimitedBfAfToHk) {
        this.highAndLowLimitedBfAfToHk = highAndLowLimitedBfAfToHk;
    }

    public void setHighAndLowLimitedToHk(String highAndLowLimitedToHk) {
        this.highAndLowLimitedToHk = highAndLowLimitedToHk;
    }

    public void setHighAndLowToHk(String highAndLowToHk) {
        this.highAndLowToHk = highAndLowToHk;
    }

    public void setHkDataType(String hkDataType) {
        this.hkDataType = hkDataType;
    }

    public void setHkHighAndLowLimited(String hkHighAndLowLimited) {
        this.hkHighAndLowLimited = hkHighAndLowLimited;
    }

    public void setHkLastPrice(String hkLastPrice) {
        this.hkLastPrice = hkLastPrice;
    }

    public void setHkSecurityCode(String hkSecurityCode) {
        this.hkSecurityCode = hkSecurityCode;
    }

    public void setHkSecurityName(String hkSecurityName) {
        this.hkSecurityName = hkSecurityName;
    }

    public void setIsRealTime(String isRealTime) {
        this.isRealTime = isRealTime;
    }

    public void setUsDataType(String usDataType) {
        this.usDataType = usDataType;
    }

    public void setUsHighAndLowLimited(String usHighAndLowLimited) {
        this.usHighAndLowLimited = usHighAndLowLimited;
    }

    public void setUsSecurityCode(String usSecurityCode) {
        this.usSecurityCode = usSecurityCode;
    }

    public void setUsSecurityName(String usSecurityName) {
        this.usSecurityName = usSecurityName;
    }

    public void setpType(int pType) {
        this.pType = pType;
    }
}
