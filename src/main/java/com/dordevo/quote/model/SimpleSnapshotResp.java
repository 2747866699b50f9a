/*
 * Holds one security's quote snapshot: display strings for last price, the high/low pair, the
 * limit prices and the previous close, plus a name, a code and an integer data type. Two instances
 * are equal when securityCode and dataType match, whatever their price fields hold. A set or map
 * therefore keeps one entry per security and data type as prices change.
 */
package com.dordevo.quote.model;

import com.draledor.common.domain.IBean;

import j$.util.Objects;

public class SimpleSnapshotResp implements IBean {

    private String securityCode;
    private String name;
    private int dataType;
    private String lastPrice;
    private String highAndLow;
    private String highAndLowLimited; // 涨停价 跌停价
    private String preClosingPrice;

    public int getDataType() {
        return dataType;
    }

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

    public String getPreClosingPrice() {
        return preClosingPrice;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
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

    public void setPreClosingPrice(String preClosingPrice) {
        this.preClosingPrice = preClosingPrice;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares, so equal objects share a hash code.
        // Changing securityCode or dataType after the object is put in a hash collection leaves
        // the entry under its old hash.
        return Objects.hash(securityCode, dataType);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing classes instead of using instanceof means a subclass instance never equals a
        // SimpleSnapshotResp, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        SimpleSnapshotResp that = (SimpleSnapshotResp) obj;

        // Objects.equals treats two null security codes as equal instead of throwing.
        return dataType == that.dataType && Objects.equals(securityCode, that.securityCode);
    }
}
