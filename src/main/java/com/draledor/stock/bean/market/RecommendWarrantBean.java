/*
 * Holds recommended warrant data per underlying: each DataBean carries the underlying's quote
 * fields plus rise and fall lists of common entries, which have a leverage ratio and warrant type,
 * all as public strings.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.BaseBean;

import java.util.List;

/**
 * 推荐窝轮
 */

public class RecommendWarrantBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean extends BaseBean{
        public String dataType; 
        public String securityCode;
        public String highAndLow;
        public String highAndLowLimited;
        public String lastPrice;
        public String name;
        public List<common> fall;
        public List<common> rise;
    }

    public static class common extends BaseBean{
        public String dataType; 
        public String leverageRatio;
        public String name;
        public String securityCode;
        public String warrantType;
    }
}
