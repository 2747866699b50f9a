/*
 * Holds one page of profit results: the total profit text, page and row counts, and the rows in
 * profitList.
 */
package com.dordevo.analysis.singlestockprofit.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class StockProfitListBean extends BaseBean {
    public String totalProfit;// 总盈亏 "13508799.00"
    public int totalPages;// 0
    public int totalCount;// 0
    @Deprecated
    public List<GroupListBean> groupList;
    public List<ProfitListBean> profitList;// List 分页接口！！
}
