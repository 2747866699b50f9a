/*
 * Holds a dated performance series for one ETF together with the benchmark name. Each ValueBean
 * gives one date with two performance strings, performance and performance_fm.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class ETFHistoryPerformanceBean extends BaseBean {
    private String benchmarkName;
    private String securityCode;

    /**
     * Package-private rather than private, so classes in this package can read or replace the list
     * without going through the accessors.
     */
    List<ValueBean> values;

    public String getBenchmarkName() {
        return benchmarkName;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public List<ValueBean> getValues() {
        return values;
    }

    public void setBenchmarkName(String benchmarkName) {
        this.benchmarkName = benchmarkName;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setValues(List<ValueBean> values) {
        this.values = values;
    }

    /**
     * One point of the series. All three fields are Strings, so dates and percentages arrive
     * unparsed and the only ordering is the list's own order.
     */
    public static class ValueBean implements IBean{
        private String date;
        private String performance;
        private String performance_fm;

        public String getDate() {
            return date;
        }

        public String getPerformance() {
            return performance;
        }

        public String getPerformance_fm() {
            return performance_fm;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setPerformance(String performance) {
            this.performance = performance;
        }

        public void setPerformance_fm(String performance_fm) {
            this.performance_fm = performance_fm;
        }
    }
}
