/*
 * Holds the InvestmentreadDataBean entries in dataList, which stays null until assigned.
 */
package com.dordevo.headlines.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class InvestmentMustreadListBean extends BaseBean {
    public List<InvestmentreadDataBean> dataList;
}
