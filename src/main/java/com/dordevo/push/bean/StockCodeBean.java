package com.dordevo.push.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;
import java.util.Objects;

/** One security of a quote subscription: its code and data (market) type. */
public class StockCodeBean implements IBean, Serializable {
    private final String securityCode;
    private final int dataType;

    public StockCodeBean(String securityCode, int dataType) {
        this.securityCode = securityCode;
        this.dataType = dataType;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public int getDataType() {
        return dataType;
    }

    /** Equal code and type: the same security (the subscription sets compare their codes by it). */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StockCodeBean)) return false;
        StockCodeBean other = (StockCodeBean) o;
        return dataType == other.dataType && Objects.equals(securityCode, other.securityCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(securityCode, dataType);
    }
}
