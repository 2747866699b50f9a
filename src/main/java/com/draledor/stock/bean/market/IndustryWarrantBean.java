/*
 * Holds a public list of industry rows, each with a name, industry code and industry name, two
 * warrant change Strings, and a dataType kept as a String.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class IndustryWarrantBean extends BaseBean{

    public List<DataBean> data;

    public static class DataBean extends BaseBean{
        public String warrantHighAndLow;
        public String warrantHighAndLowLimited;
        // 行业Id
        public String industryCode;
        // 行业名称
        public String industryName;
        public String name;
        public String dataType;
    }
}
