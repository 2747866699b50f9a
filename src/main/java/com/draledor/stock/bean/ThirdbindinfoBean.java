/*
 * Response bean whose bindInfo reports, through one boolean per third-party channel, which
 * channels are bound.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

/**
 * 第三方登录绑定信息的Bean
 */
public class ThirdbindinfoBean extends BaseBean {
    /**
     * A non-static inner class, so each BindInfo instance belongs to an enclosing
     * ThirdbindinfoBean instance.
     */
    public class BindInfo extends BaseBean {
        public boolean weixin;
        public boolean qq;
        public boolean weibo;
        public boolean huawei;
        public boolean twitter;
        public boolean facebook;
    }

    public BindInfo bindInfo;


}
