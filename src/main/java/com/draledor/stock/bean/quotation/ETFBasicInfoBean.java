/*
 * Holds an ETF's basic profile: descriptive strings such as fees, benchmark, manager company,
 * launch date and objective, plus two nested value holders. LastValue holds the latest net worth
 * and TNABean holds the portfolio figure. Every leaf is a String, so amounts and dates arrive
 * unparsed and callers format or convert them. The nested objects are stored by reference and stay
 * null until set, so callers must check getLastValue and getPortfolioAna before reading their
 * fields. Each nested class carries its own currency and date next to its value.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

public class ETFBasicInfoBean extends BaseBean {
    private String annualChargeActual;
    private String benchmarkName;
    private String fundManagerCompany;
    private String fundManagerWebsite;
    private String incomeDistribution;
    /**
     * Latest net-worth record. It is null until setLastValue is called.
     */
    private LastValue lastValue;
    private String launchDate;
    private String managementApproach;
    private String manager;
    private String name;
    private String objective;
    /**
     * Portfolio figure held as a TNABean (currency, date, value). It is null until set.
     */
    private TNABean portfolioAna;
    private String promoter;
    /**
     * Code of the ETF these details describe. Nothing here checks it against the nested objects.
     */
    private String securityCode;

    /**
     * Fee figure exactly as delivered, as a String. No parsing or validation happens here.
     */
    public String getAnnualChargeActual() {
        return annualChargeActual;
    }

    public String getBenchmarkName() {
        return benchmarkName;
    }

    public String getFundManagerCompany() {
        return fundManagerCompany;
    }

    public String getFundManagerWebsite() {
        return fundManagerWebsite;
    }

    public String getIncomeDistribution() {
        return incomeDistribution;
    }

    public LastValue getLastValue() {
        return lastValue;
    }

    public String getLaunchDate() {
        return launchDate;
    }

    public String getManagementApproach() {
        return managementApproach;
    }

    public String getManager() {
        return manager;
    }

    public String getName() {
        return name;
    }

    public String getObjective() {
        return objective;
    }

    public TNABean getPortfolioAna() {
        return portfolioAna;
    }

    public String getPromoter() {
        return promoter;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setAnnualChargeActual(String annualChargeActual) {
        this.annualChargeActual = annualChargeActual;
    }

    public void setBenchmarkName(String benchmarkName) {
        this.benchmarkName = benchmarkName;
    }

    public void setFundManagerCompany(String fundManagerCompany) {
        this.fundManagerCompany = fundManagerCompany;
    }

    public void setFundManagerWebsite(String fundManagerWebsite) {
        this.fundManagerWebsite = fundManagerWebsite;
    }

    public void setIncomeDistribution(String incomeDistribution) {
        this.incomeDistribution = incomeDistribution;
    }

    public void setLastValue(LastValue lastValue) {
        this.lastValue = lastValue;
    }

    public void setLaunchDate(String launchDate) {
        this.launchDate = launchDate;
    }

    public void setManagementApproach(String managementApproach) {
        this.managementApproach = managementApproach;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public void setPortfolioAna(TNABean portfolioAna) {
        this.portfolioAna = portfolioAna;
    }

    public void setPromoter(String promoter) {
        this.promoter = promoter;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    /**
     * Holds a currency, date and lastNetWorth. It has the same three fields as
     * ETFNavHistoryBean.ValueBean but is a separate type, so an instance of one cannot be passed
     * where the other is expected.
     */
    public static class LastValue implements IBean{
        private String currency;
        private String date;
        private String lastNetWorth;

        public String getCurrency() {
            return currency;
        }

        public String getDate() {
            return date;
        }

        public String getLastNetWorth() {
            return lastNetWorth;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setLastNetWorth(String lastNetWorth) {
            this.lastNetWorth = lastNetWorth;
        }
    }

    /**
     * Holds the currency, date and value used for portfolioAna. value is a String with no unit of
     * its own, so it has to be read together with currency to interpret the amount.
     */
    public static class TNABean implements IBean{
        private String currency;
        private String date;
        private String value;

        public String getCurrency() {
            return currency;
        }

        public String getDate() {
            return date;
        }

        public String getValue() {
            return value;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
