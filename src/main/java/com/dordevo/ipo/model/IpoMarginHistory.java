/*
 * Holds a margin history series: a date window given as start, middle and end strings, a duration,
 * an update time and a list of MarginInfo points. Each point has its own apply rate, creation
 * time, duration and margin value. All values are Strings behind plain getters and setters, so no
 * date or number is parsed or checked here.
 */
package com.dordevo.ipo.model;

import com.draledor.common.domain.IBean;

import java.util.List;

public class IpoMarginHistory implements IBean {

    private String duration;
    private String endDate;
    /**
     * The setter keeps the caller's list object itself, so later changes to that list show through
     * getMarginInfos. The field is null until it is set.
     */
    private List<MarginInfo> marginInfos;
    private String middleDate;
    private String startDate;
    private String updatedTime;

    public String getDuration() {
        return duration;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<MarginInfo> getMarginInfos() {
        return marginInfos;
    }

    public String getMiddleDate() {
        return middleDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMarginInfos(List<MarginInfo> marginInfos) {
        this.marginInfos = marginInfos;
    }

    public void setMiddleDate(String middleDate) {
        this.middleDate = middleDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * One point in the series. Its duration field is separate from the outer duration, and this
     * code does not keep the two in step.
     */
    public static class MarginInfo implements IBean {
        private String applyRate;
        private String createdTime;
        private String duration;
        private String latedMargin;

        public String getApplyRate() {
            return applyRate;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getDuration() {
            return duration;
        }

        public String getLatedMargin() {
            return latedMargin;
        }

        public void setApplyRate(String applyRate) {
            this.applyRate = applyRate;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setLatedMargin(String latedMargin) {
            this.latedMargin = latedMargin;
        }
    }
}
