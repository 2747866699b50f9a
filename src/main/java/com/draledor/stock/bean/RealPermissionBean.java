/*
 * Holds per-market quote permission values as nine private strings, each with a getter and a
 * setter. Every value is null until set. No field is checked or derived here, so the meaning of
 * each string is decided wherever it is read.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

public class RealPermissionBean implements IBean {

    private String ASharePermission;

    /**
     * depthOrderBookPermission starts lowercase while most other fields start uppercase, and each
     * accessor name follows its field's spelling.
     */
    private String depthOrderBookPermission;

    private String GlobalFuturesPermission;

    private String HKFuturesPermission;

    /**
     * HKPermission and newHKPermission are separate values, and setting one leaves the other
     * unchanged.
     */
    private String HKPermission;
    private String newHKPermission;


    private String OptionPermission;

    private String SGPFuturesPermission;

    private String USPermission;


    public String getASharePermission() {
        return ASharePermission;
    }

    public String getDepthOrderBookPermission() {
        return depthOrderBookPermission;
    }

    public String getGlobalFuturesPermission() {
        return GlobalFuturesPermission;
    }

    public String getHKFuturesPermission() {
        return HKFuturesPermission;
    }

    public String getHKPermission() {
        return HKPermission;
    }

    public String getNewHKPermission() {
        return newHKPermission;
    }

    public String getOptionPermission() {
        return OptionPermission;
    }

    public String getSGPFuturesPermission() {
        return SGPFuturesPermission;
    }

    public String getUSPermission() {
        return USPermission;
    }

    public void setASharePermission(String ASharePermission) {
        this.ASharePermission = ASharePermission;
    }

    public void setDepthOrderBookPermission(String depthOrderBookPermission) {
        this.depthOrderBookPermission = depthOrderBookPermission;
    }

    /**
     * The parameter name differs from the field only in its first letter's case, so the plain
     * assignment writes the field without a this prefix.
     */
    public void setGlobalFuturesPermission(String globalFuturesPermission) {
        GlobalFuturesPermission = globalFuturesPermission;
    }

    public void setHKFuturesPermission(String HKFuturesPermission) {
        this.HKFuturesPermission = HKFuturesPermission;
    }

    public void setHKPermission(String HKPermission) {
        this.HKPermission = HKPermission;
    }

    public void setNewHKPermission(String newHKPermission) {
        this.newHKPermission = newHKPermission;
    }

    /**
     * Same pattern as setGlobalFuturesPermission: the field name starts uppercase and the
     * parameter name starts lowercase.
     */
    public void setOptionPermission(String optionPermission) {
        OptionPermission = optionPermission;
    }

    public void setSGPFuturesPermission(String SGPFuturesPermission) {
        this.SGPFuturesPermission = SGPFuturesPermission;
    }

    public void setUSPermission(String USPermission) {
        this.USPermission = USPermission;
    }
}
