/*
 * Holds one page of history deals, the fee column titles and order, and an isLastPage flag.
 * getFareName returns the title for a fee type, or null when the type is not a key.
 */
package com.dordevo.trade.order.historydeal.bean;

import com.draledor.common.domain.BaseBean;

import java.util.HashMap;
import java.util.List;

/**
 * Description:历史成交列表
 */
public class HistoryDealInfo extends BaseBean {
    public List<HistoryDealBean> data;
    public HashMap<String, String> fareColName; //费用小标题中文名
    public String[] fareColOrder; //费用列名
    public boolean isLastPage;

    public String getFareName(String type) { //根据费用type获取列名称
        return fareColName.get(type);
    }
}
