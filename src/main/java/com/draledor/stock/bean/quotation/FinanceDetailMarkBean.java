/*
 * Holds per-security detail rows: each public DataBean pairs a seccode with a three-level nested
 * String list.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class FinanceDetailMarkBean extends BaseBean {
    public List<DataBean> data;
    public static class DataBean extends BaseBean{
        public String seccode;
        public List<List<List<String>>> detail;
    }
}
