/*
 * Holds performance by tenor for one ETF: a security code and a list of ValueBean rows. Each row
 * holds a tenor code, its display name and two performance strings, performance and
 * performance_fm.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class EtfPerformanceBean extends BaseBean {
    private String securityCode;
    /**
     * Null until set, and stored by reference.
     */
    private List<ValueBean> values;

    public String getSecurityCode() {
        return securityCode;
    }

    public List<ValueBean> getValues() {
        return values;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setValues(List<ValueBean> values) {
        this.values = values;
    }

    /**
     * Rows are keyed by tenor instead of by date as in ETFHistoryPerformanceBean.ValueBean. The
     * two classes share a simple name but are distinct types, so imports must name the enclosing
     * class.
     */
    public static class ValueBean implements IBean{
        private String performance;
        private String performance_fm;
        private String tenor;
        private String tenorName;

        public String getPerformance() {
            return performance;
        }

        public String getPerformance_fm() {
            return performance_fm;
        }

        public String getTenor() {
            return tenor;
        }

        public String getTenorName() {
            return tenorName;
        }

        public void setPerformance(String performance) {
            this.performance = performance;
        }

        public void setPerformance_fm(String performance_fm) {
            this.performance_fm = performance_fm;
        }

        public void setTenor(String tenor) {
            this.tenor = tenor;
        }

        public void setTenorName(String tenorName) {
            this.tenorName = tenorName;
        }
    }
}
