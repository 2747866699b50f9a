package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

/**
 * Carries a single SMS id string in a BaseBean response.
 */
public class SmsIdBean extends BaseBean {

    public String smsId;
}
