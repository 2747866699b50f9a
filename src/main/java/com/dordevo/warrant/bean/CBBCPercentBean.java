/*
 * Holds one security's bull and bear ratios with its name, code and data type, through plain
 * getters and setters that store and return each value without parsing or checks.
 */
package com.dordevo.warrant.bean;

import com.draledor.common.domain.IBean;

public class CBBCPercentBean implements IBean {

    /**
     * Both ratios stay strings as received, so any numeric use is left to the caller, and either
     * may be null until set.
     */
    private String bearRatio;
    private String bullRatio;
    private String dataType;
    private String name;
    private String securityCode;

    public String getBearRatio() {
        return bearRatio;
    }

    public String getBullRatio() {
        return bullRatio;
    }

    public String getDataType() {
        return dataType;
    }

    public String getName() {
        return name;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setBearRatio(String bearRatio) {
        this.bearRatio = bearRatio;
    }

    public void setBullRatio(String bullRatio) {
        this.bullRatio = bullRatio;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
