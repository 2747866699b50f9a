package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

/**
 * 行业/概念板块列表（/hq/queryIndustryBlock、/hq/queryConceptBlock）
 */
public class HyBkBean implements IBean {

    /**
     * One block row: the industry fields or the concept fields are filled, by the list queried.
     */
    public static class DataEntity implements IBean {
        public String industryName;
        public String highAndLowLimited;
        public String conceptName;
        public String conceptHighAndLowLimited;
        /** 领涨股 */
        public String name;
        public String stockName;
        public String securityCode;
        public int dataTypeNew;
    }
}
