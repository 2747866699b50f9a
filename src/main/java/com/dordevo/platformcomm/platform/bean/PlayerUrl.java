/*
 * Groups stream address strings for one broadcast into four Types objects (hd, original, sd,
 * smooth), each holding flv, hls and rtmp strings, alongside a status, a show date and review
 * text. Accessors store values as given, so any of the four levels may be null and must be checked
 * before reading its fields.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class PlayerUrl implements IBean, Serializable {
    private Types hd;
    private String liveStartShowDate;
    private Types original;
    /**
     * A single String here, unlike the List of ReviewInfo kept by LiveDetails.
     */
    private String reviewInfo;
    private Types sd;
    private Types smooth;
    private int status;

    public Types getHd() {
        return hd;
    }

    public String getLiveStartShowDate() {
        return this.liveStartShowDate;
    }

    public Types getOriginal() {
        return original;
    }

    public String getReviewInfo() {
        return this.reviewInfo;
    }

    public Types getSd() {
        return sd;
    }

    public Types getSmooth() {
        return smooth;
    }

    public int getStatus() {
        return status;
    }

    public void setHd(Types hdTypes) {
        hd = hdTypes;
    }

    public void setLiveStartShowDate(String showDate) {
        liveStartShowDate = showDate;
    }

    public void setOriginal(Types originalTypes) {
        original = originalTypes;
    }

    public void setReviewInfo(String info) {
        this.reviewInfo = info;
    }

    public void setSd(Types sdTypes) {
        sd = sdTypes;
    }

    public void setSmooth(Types smoothTypes) {
        smooth = smoothTypes;
    }

    public void setStatus(int newStatus) {
        status = newStatus;
    }

    public static class Types implements IBean, Serializable {
        public String flv;
        public String hls;
        public String rtmp;
    }
}
