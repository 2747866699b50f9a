/*
 * Holds three text time points of a redemption, for submitting, confirming and paying out, each
 * set and read through plain accessors with no parsing; a value stays null until its setter runs.
 */
package com.dordevo.trade.fund.account.bean;

import com.draledor.common.domain.IBean;

public class FundRansomRules implements IBean {

    /** 报单时间点 */
    private String submitDate;
    /** 确认时间点 */
    private String confirmDate;
    /** 返款时间点 */
    private String completeDate;

    public String getCompleteDate() {
        return completeDate;
    }

    public String getConfirmDate() {
        return confirmDate;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }
}
