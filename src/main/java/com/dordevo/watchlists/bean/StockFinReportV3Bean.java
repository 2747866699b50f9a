/*
 * Wraps one financial report entry with the same fields as FinanceReportBean plus a type that
 * defaults to FinReport.
 */
package com.dordevo.watchlists.bean;

import com.draledor.common.domain.BaseBean;

/**
 *
 * 财务报表
 *
 */
public class StockFinReportV3Bean extends BaseBean {

    public DataBean data;

    public static class DataBean extends BaseBean {


        /**
         * type固定为FinReport
         */
        public String type = "FinReport";
        public String stockCodesStr;
        public String imgUrl;
        public String url;
        public String length;



    }
}
