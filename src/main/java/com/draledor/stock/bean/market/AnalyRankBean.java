/*
 * Public-field holder for a rank string and a list of DetailBean rows, each carrying a date and
 * six fe* strings. There are no accessors or logic.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class AnalyRankBean implements IBean {

    public String rank;

    public List<DetailBean> detail;

    /**
     * Each row's fields are public Strings with no defaults beyond null.
     */
    public static class DetailBean extends BaseBean {
        public String date;

        public String feTotal;
        public String feBuy;
        public String feSell;
        public String feHold;
        public String feOver;
        public String feUnder;
    }
}
