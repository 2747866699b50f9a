package com.dordevo.push.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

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
}
