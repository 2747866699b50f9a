/*
 * Holds an ETF's performance detail: a headline value, its fm counterpart with fmName, and two
 * fastjson JSONArray fields that hold the detail rows untyped.
 */
package com.draledor.stock.bean.quotation;

import com.alibaba.fastjson.JSONArray;
import com.draledor.common.domain.BaseBean;

public class ETFPerformanceDetailBean extends BaseBean {
    /**
     * Kept as a raw JSONArray, so no element type is checked here. Callers must read each entry
     * with the JSONArray accessors and cope with whatever shape arrives.
     */
    private JSONArray detailValues;
    private JSONArray fmDetailValues;
    private String fmName;
    private String fmValue;
    private String securityCode;
    /**
     * Headline value as a String. Nothing here ties it to detailValues.
     */
    private String value;

    public JSONArray getDetailValues() {
        return detailValues;
    }

    public JSONArray getFmDetailValues() {
        return fmDetailValues;
    }

    public String getFmName() {
        return fmName;
    }

    public String getFmValue() {
        return fmValue;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getValue() {
        return value;
    }

    public void setDetailValues(JSONArray detailValues) {
        this.detailValues = detailValues;
    }

    public void setFmDetailValues(JSONArray fmDetailValues) {
        this.fmDetailValues = fmDetailValues;
    }

    public void setFmName(String fmName) {
        this.fmName = fmName;
    }

    public void setFmValue(String fmValue) {
        this.fmValue = fmValue;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
