/*
 * A plain holder for two string values, an end date and a valid-day value, with no parsing or
 * checks in its accessors.
 */
package com.dordevo.trade.condorder.createcond.common.data;

import com.draledor.common.domain.IBean;

public class CondTradeEndDateBean implements IBean {
    private String endDate;
    private String validDay;

    public String getEndDate() {
        return endDate;
    }

    public String getValidDay() {
        return validDay;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setValidDay(String validDay) {
        this.validDay = validDay;
    }
}
