/*
 * Carries one convertible-bond notice as two strings, the report text and a time type, through
 * plain getters and setters.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.IBean;

/**
 * 可转债公告
 */

public class CbNoticeBean implements IBean{
    private String reportStr;
    private String timeType;

    public String getReportStr() {
        return reportStr;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setReportStr(String reportStr) {
        this.reportStr = reportStr;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }
}
