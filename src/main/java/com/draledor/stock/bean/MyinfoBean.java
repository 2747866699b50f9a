/*
 * Wraps user profile data in a nested DataBean: ids, a promo code, an auth method, an email and
 * favorite and reminder counts.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

public class MyinfoBean extends BaseBean {
    public DataBean data;

    public static class DataBean extends BaseBean {

        public String fdId;
        public String aeId;
        public String promoCode;
        public String authWay;
        public int favoriteCount;
        public int remindCount;
        public String stockEmail;
    }
}
