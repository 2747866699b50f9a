/*
 * Holds an ETF's dividend history: a security code, an income-distribution description and a list
 * of ValueBean records, one per payout. The list reference is stored and returned as is, with no
 * copying or sorting here. Its order is therefore whatever the setter was given.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class ETFDividendBean extends BaseBean {

    /**
     * Free-text description kept beside the per-payout list. Nothing ties it to the list's
     * contents.
     */
    private String incomeDistribution;
    private String securityCode;
    /**
     * Null until setValues runs. Null and an empty list are distinct states that callers may need
     * to handle separately.
     */
    private List<ValueBean> values;

    public String getIncomeDistribution() {
        return incomeDistribution;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public List<ValueBean> getValues() {
        return values;
    }

    public void setIncomeDistribution(String incomeDistribution) {
        this.incomeDistribution = incomeDistribution;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setValues(List<ValueBean> values) {
        this.values = values;
    }

    /**
     * One payout: its dividend, record and payment dates plus the amount and its currency, all as
     * unparsed Strings.
     */
    public static class ValueBean implements IBean{

        private String currency;
        private String dividendDate;
        private String dividendValue;
        private String paymentDate;
        private String recordDate;

        public String getCurrency() {
            return currency;
        }

        public String getDividendDate() {
            return dividendDate;
        }

        public String getDividendValue() {
            return dividendValue;
        }

        public String getPaymentDate() {
            return paymentDate;
        }

        public String getRecordDate() {
            return recordDate;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDividendDate(String dividendDate) {
            this.dividendDate = dividendDate;
        }

        public void setDividendValue(String dividendValue) {
            this.dividendValue = dividendValue;
        }

        public void setPaymentDate(String paymentDate) {
            this.paymentDate = paymentDate;
        }

        public void setRecordDate(String recordDate) {
            this.recordDate = recordDate;
        }
    }
}
