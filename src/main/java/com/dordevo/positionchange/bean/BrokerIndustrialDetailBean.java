/*
 * Carries a start date, an end date, a holding date and a list of per-industry rows. Each row
 * gives an industry name and security code, a holding value, a holding value percent, the change
 * in that percent and an integer dataType. The dates are unparsed Strings with no ordering check
 * between start and end. The list is kept by reference exactly as set.
 */
package com.dordevo.positionchange.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * desc   : 单券商--行业/指数--行业--详情页
 */
public class BrokerIndustrialDetailBean extends BaseBean {

    /**
     * Stays null until setData runs; the getter hands back the stored list itself rather than a
     * copy.
     */
    private List<DataBean> data;
    /**
     * Nothing here checks that endDate falls after startDate; both are stored verbatim.
     */
    private String endDate;
    private String holdingDate;
    private String startDate;

    public List<DataBean> getData() {
        return data;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getHoldingDate() {
        return holdingDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHoldingDate(String holdingDate) {
        this.holdingDate = holdingDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * One industry row; unlike most other row beans in this package, dataType is an int here
     * rather than a String.
     */
    public static class DataBean implements IBean {
        /**
         * Primitive int, so an unset dataType reads as 0 and cannot be told apart from an explicit
         * 0.
         */
        private int dataType;
        private String holdingValue;
        /**
         * Stored as text with its sign or format left as given; a caller comparing values must
         * parse it first.
         */
        private String holdingValueChangePercent;
        private String holdingValuePercent;
        private String industryName;
        private String industrySecurityCode;

        public int getDataType() {
            return dataType;
        }

        public String getHoldingValue() {
            return holdingValue;
        }

        public String getHoldingValueChangePercent() {
            return holdingValueChangePercent;
        }

        public String getHoldingValuePercent() {
            return holdingValuePercent;
        }

        public String getIndustryName() {
            return industryName;
        }

        public String getIndustrySecurityCode() {
            return industrySecurityCode;
        }

        /**
         * Accepts any int, with no range check on the values allowed.
         */
        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setHoldingValue(String holdingValue) {
            this.holdingValue = holdingValue;
        }

        public void setHoldingValueChangePercent(String holdingValueChangePercent) {
            this.holdingValueChangePercent = holdingValueChangePercent;
        }

        public void setHoldingValuePercent(String holdingValuePercent) {
            this.holdingValuePercent = holdingValuePercent;
        }

        public void setIndustryName(String industryName) {
            this.industryName = industryName;
        }

        public void setIndustrySecurityCode(String industrySecurityCode) {
            this.industrySecurityCode = industrySecurityCode;
        }
    }
}
