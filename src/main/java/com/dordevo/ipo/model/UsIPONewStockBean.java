/*
 * Describes one US IPO new-stock entry with private fields and plain getters and setters. Prices,
 * dates, code, name and status are Strings, while duration, id and minApplyQuantity are ints that
 * read 0 when unset. Nothing here parses or validates these values.
 */
package com.dordevo.ipo.model;

import com.draledor.common.domain.IBean;

public class UsIPONewStockBean implements IBean {
    private String applyEndTime;
    private int duration;
    private String highPrice;
    /**
     * id is an int here, whereas NewStockBean keeps its id as a long, so this type cannot hold
     * values beyond the int range.
     */
    private int id;
    private String listedDate;
    private String lowPrice;
    private int minApplyQuantity;
    private String securityCode;
    private String securityName;
    /**
     * status is text here, unlike the int status in NewStockBean, so any comparison against it is
     * a string comparison.
     */
    private String status;

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getHighPrice() {
        return highPrice;
    }

    public int getId() {
        return id;
    }

    public String getListedDate() {
        return listedDate;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public int getMinApplyQuantity() {
        return minApplyQuantity;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getSecurityName() {
        return securityName;
    }

    public String getStatus() {
        return status;
    }

    public void setApplyEndTime(String applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setListedDate(String listedDate) {
        this.listedDate = listedDate;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setMinApplyQuantity(int minApplyQuantity) {
        this.minApplyQuantity = minApplyQuantity;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
