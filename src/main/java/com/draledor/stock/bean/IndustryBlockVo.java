/*
 * Identifies a security by code and data type, plus a stock name that fastjson leaves out when
 * serializing. Up to 50 released instances are kept in a static linked pool for reuse. obtain
 * takes an instance from the pool or makes a new one, and recycle clears the fields and pushes the
 * instance back. A caller must stop using an object after recycle, since a later obtain may hand
 * it out again.
 */
package com.draledor.stock.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.draledor.common.domain.BaseBean;

import j$.util.Objects;

public class IndustryBlockVo extends BaseBean {

    public String dataType;
    public String securityCode;
    @JSONField(serialize = false)
    public String stockName;

    private static final int MAX_POOL_SIZE = 50;

    /**
     * Head of the free list. Each pooled instance links to the next through next, vPoolSize counts
     * them, and vPoolSync guards all three.
     */
    private static IndustryBlockVo vPool;
    private static int vPoolSize = 0;
    private static final Object vPoolSync = new Object();
    private IndustryBlockVo next;

    /**
     * Only code and data type are set, so stockName on the result is null whether it came from the
     * pool or is new.
     */
    public static IndustryBlockVo obtain(final String securityCode,final String dataType) {
        final IndustryBlockVo result = IndustryBlockVo.obtain();
        result.setSecurityCode(securityCode);
        result.setDataType(dataType);
        return result;
    }

    public static IndustryBlockVo obtain() {
        synchronized (vPoolSync) {
            if (vPool != null) {
                final IndustryBlockVo result = vPool;
                vPool = vPool.next;
                // Unlinks the taken instance so it holds no reference into the pool.
                result.next = null;
                vPoolSize--;
                return result;
            }
        }
        // When the pool is empty, the new instance is created outside the lock.
        return new IndustryBlockVo();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IndustryBlockVo that = (IndustryBlockVo) o;
        // Equality includes stockName even though serialization skips it, so two entries with the
        // same code and type but different names are not equal.
        return Objects.equals(dataType, that.dataType) &&
                Objects.equals(stockName, that.stockName) &&
                Objects.equals(securityCode, that.securityCode);
    }


    public String getDataType() {
        return dataType;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getStockName() {
        return stockName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(dataType, stockName, securityCode);
    }

    public void recycle() {
        dataType = null;
        stockName = null;
        securityCode = null;
        synchronized (vPoolSync) {
            // When 50 instances are already pooled, this object is cleared but not kept.
            if (vPoolSize < MAX_POOL_SIZE) {
                next = vPool;
                vPool = this;
                vPoolSize++;
            }
        }
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }
}
