/*
 * Response wrapper. Its data payload carries a security code, a date, bear and bull ratios, a
 * closing price, and separate bear and bull lists of WarrantBean entries with from, to, changeNum
 * and relativeNum strings.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class StockOutstandingSpreadDetail extends BaseBean {
    /**
     * Public mutable field with no accessors. It stays null if the response carries no data.
     */
    public DataBean data;

    public static class DataBean extends BaseBean {
        public String securityCode;
        public String sDate;
        public String bearRatio;
        public String closePrice;
        public String bullRatio;
        public List<WarrantBean> bearList;
        public List<WarrantBean> bullList;
    }

    public static class WarrantBean extends BaseBean {
        public String changeNum;
        public String from;
        public String relativeNum;
        public String to;
    }
}
