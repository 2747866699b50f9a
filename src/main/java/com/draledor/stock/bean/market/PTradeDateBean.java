/*
 * Holds a list of date records, each one a public afterDate, beforeDate and pType string read
 * directly without accessors.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class PTradeDateBean extends BaseBean {

    public List<DataBean> data;

    public static class DataBean extends BaseBean{
        public String afterDate;
        public String beforeDate; 
        public String pType;
    }
}
