package com.dordevo.core.model;

import androidx.annotation.NonNull;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

/**
 * Stock identifier made of a market code and a stock type
 */
public class StockCode implements IBean, Cloneable, Serializable {
    /**
     * Stock market code
     */
    private String code;

    /**
     * Stock type
     */
    private int type;

    /**
     * Create a stock code containing the market code and stock type
     * @param code stock market code
     * @param type stock type
     */

    public StockCode(String code, int type) {
        // code is never null. equals and hashCode rely on that.
        this.code = NullSafeStrings.nullToEmpty(code);
        this.type = type;
    }

    /**
     * Every field is a String or an int, so a field copy is a full copy. The catch branch builds
     * an equivalent object if cloning is refused.
     */
    @NonNull
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return new StockCode(code, type);
        }
    }

    /**
     * Get stock market code
     * @return stock market code
     */
    @NonNull
    public String getCode() {
        return code;
    }

    /**
     * Get stock type
     * @return stock type
     */
    public int getType() {
        return type;
    }

    /**
     * Set stock market code
     * @param code stock market code
     */
    public void setCode(String code) {
        this.code = NullSafeStrings.nullToEmpty(code);
    }

    /**
     * Set stock type
     * @param type stock type
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, keeping equal codes in the same hash bucket.
        return java.util.Objects.hash(code, type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StockCode)) return false;
        StockCode stockCode = (StockCode) o;
        // code is never null because both the constructor and the setter normalise it.
        return type == stockCode.type && code.equals(stockCode.code);
    }
}
