/*
 * Plain data holder that groups four AdrDataBean snapshots, one HkHqDataBean and an int mktTmType.
 * Callers fill it through its setters and read it back through its getters, with no ordering
 * between calls. Every value is stored exactly as passed in, with no parsing, checking or copying.
 * Both nested types are static, so they can be built on their own and attached afterwards. The
 * hqData field can be reached through two getter/setter pairs, which read and write the same
 * object.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

public class ADRDetailBean implements IBean {

    /**
     * The four AdrDataBean fields share one type and are told apart only by which accessor is
     * used. Each stays null until its setter is called, so a reader must handle any subset being
     * absent.
     */
    private AdrDataBean adrData;
    private AdrDataBean afAdrData;
    private AdrDataBean bfAdrData;
    private HkHqDataBean hqData;
    /**
     * Stays 0 when the setter is never called. Nothing here reads its value or limits its range.
     */
    private int mktTmType;

    /**
     * This getter sits above the field it returns. Java resolves fields regardless of declaration
     * order, so moving either one changes nothing.
     */
    public AdrDataBean getOvernightAdrData() {
        return overnightAdrData;
    }

    private AdrDataBean overnightAdrData;

    /**
     * All seven values are kept as String, including the price and rate fields. Any arithmetic
     * needs the caller to parse them and to handle null or non-numeric text.
     */
    public static class AdrDataBean implements IBean {

        private String highAndLowLimitedToHk;
        private String exchangePrice;
        private String usSecurityCode;
        private String usDataType;
        private String highAndLowToHk;
        private String usTohkRate;
        private String hkSecurityCode;

        public String getExchangePrice() {
            return exchangePrice;
        }

        public String getHighAndLowLimitedToHk() {
            return highAndLowLimitedToHk;
        }

        public String getHighAndLowToHk() {
            return highAndLowToHk;
        }

        public String getHkSecurityCode() {
            return hkSecurityCode;
        }

        public String getUsDataType() {
            return usDataType;
        }

        public String getUsSecurityCode() {
            return usSecurityCode;
        }

        public String getUsTohkRate() {
            return usTohkRate;
        }

        public void setExchangePrice(String exchangePrice) {
            this.exchangePrice = exchangePrice;
        }

        public void setHighAndLowLimitedToHk(String highAndLowLimitedToHk) {
            this.highAndLowLimitedToHk = highAndLowLimitedToHk;
        }

        public void setHighAndLowToHk(String highAndLowToHk) {
            this.highAndLowToHk = highAndLowToHk;
        }

        public void setHkSecurityCode(String hkSecurityCode) {
            this.hkSecurityCode = hkSecurityCode;
        }

        public void setUsDataType(String usDataType) {
            this.usDataType = usDataType;
        }

        public void setUsSecurityCode(String usSecurityCode) {
            this.usSecurityCode = usSecurityCode;
        }

        public void setUsTohkRate(String usTohkRate) {
            this.usTohkRate = usTohkRate;
        }
    }

    /**
     * Like AdrDataBean, this holds only raw strings, with a null default for any value that is
     * never set.
     */
    public static class HkHqDataBean implements IBean {

        private String highAndLow;
        private String securityCode;
        private String name;
        private String highAndLowLimited;
        private String lastPrice;

        public String getHighAndLow() {
            return highAndLow;
        }

        public String getHighAndLowLimited() {
            return highAndLowLimited;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public String getName() {
            return name;
        }

        public String getSecurityCode() {
            return securityCode;
        }

        public void setHighAndLow(String highAndLow) {
            this.highAndLow = highAndLow;
        }

        public void setHighAndLowLimited(String highAndLowLimited) {
            this.highAndLowLimited = highAndLowLimited;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }
    }

    public AdrDataBean getAdrData() {
        return adrData;
    }

    public AdrDataBean getAfAdrData() {
        return afAdrData;
    }

    public AdrDataBean getBfAdrData() {
        return bfAdrData;
    }

    /**
     * Returns the same hqData object as getHqData, so either name gives identical results.
     */
    public HkHqDataBean getHkHqData() {
        return hqData;
    }

    public HkHqDataBean getHqData() {
        return hqData;
    }

    public int getMktTmType() {
        return mktTmType;
    }

    public void setAdrData(AdrDataBean adrData) {
        this.adrData = adrData;
    }

    public void setAfAdrData(AdrDataBean afAdrData) {
        this.afAdrData = afAdrData;
    }

    public void setBfAdrData(AdrDataBean bfAdrData) {
        this.bfAdrData = bfAdrData;
    }

    /**
     * Writes the same hqData field as setHqData, so whichever of the two is called last decides
     * the stored value.
     */
    public void setHkHqData(HkHqDataBean hqData) {
        this.hqData = hqData;
    }

    public void setHqData(HkHqDataBean hqData) {
        this.hqData = hqData;
    }

    public void setMktTmType(int mktTmType) {
        this.mktTmType = mktTmType;
    }

    /**
     * Stores the reference as given. Passing null clears the overnight snapshot, and
     * getOvernightAdrData then returns null.
     */
    public void setOvernightAdrData(AdrDataBean overnightAdrData) {
        this.overnightAdrData = overnightAdrData;
    }
}
