/*
 * Holds one group of profit rows: its code, name, profit text and type, a list of ProfitListBean
 * rows and a collapsed flag. The list starts empty, and add, clear and get act on it in place.
 */
package com.dordevo.analysis.singlestockprofit.bean;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;
import java.util.List;

public class GroupListBean implements IBean {
    public String groupCode;
    public String groupName;
    public String totalProfit;
    public int groupType;// 表示是来自于分组，还是来自于物料；0，分组；1，物料/股票
    private List<ProfitListBean> profitBeans = new ArrayList<>();
    private boolean isCollapsed;// 是否折叠起来了

    public void add(ProfitListBean profitBean) {
        profitBeans.add(profitBean);
    }

    public void clear() {
        profitBeans.clear();
    }

    public ProfitListBean get(int index) {
        // Returns null for a null or empty list; on a non-empty list, an index out of range still
        // throws IndexOutOfBoundsException.
        if (profitBeans == null || profitBeans.isEmpty()) return null;
        return profitBeans.get(index);
    }

    public List<ProfitListBean> getProfitBeans() {
        return profitBeans;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
    }

    public void setProfitBeans(List<ProfitListBean> profitBeans) {
        // Stores the given list itself, so later add and clear change the caller's list.
        this.profitBeans = profitBeans;
    }
}
