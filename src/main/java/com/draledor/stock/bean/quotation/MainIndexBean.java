/*
 * Three nested holders for main index charts: a list of typed groups, each with per-currency
 * details whose points are a three-level nested string list.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class MainIndexBean extends BaseBean {


    public List<DataBean> data;

    public static class DataBean implements IBean {

        public String type;
        public List<DetailBean> detail;

        public static class DetailBean implements IBean {

            public String currency;
            public String time;
            public List<List<List<String>>> list;
        }
    }
}
