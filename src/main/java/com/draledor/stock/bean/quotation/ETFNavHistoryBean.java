/*
 * Holds one ETF's net-worth history as a security code plus a list of ValueBean points. Each point
 * is a currency, date and lastNetWorth string, and the list is kept and returned by reference.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class ETFNavHistoryBean extends BaseBean {
    private String securityCode;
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
     * Has the same three fields as ETFBasicInfoBean.LastValue but is a distinct class. A history
     * point therefore cannot be assigned to a LastValue field, or the reverse, without copying.
     */
    public static class ValueBean implements IBean{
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
}
