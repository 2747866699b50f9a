/*
 * Wraps a single InvestmentMustreadListBean in data, which stays null until assigned.
 */
package com.dordevo.headlines.bean;

import com.draledor.common.domain.BaseBean;

/**
 * 投资必读 顶部的类
 */
public class InvestmentMustDateBean extends BaseBean {

    public InvestmentMustreadListBean data;
}
