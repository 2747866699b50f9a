/*
 * Holds an ETF's component list with its report date and one overall weight string. The elements
 * are ProportionDetailBean, while report_date and weight stay unparsed strings, so date and number
 * handling is left to callers.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

import java.util.List;

public class UsEtfComponentBean implements IBean {
    private List<ProportionDetailBean> chenfen;//	成分
    private String report_date;//查询日期
    private String weight;//	成分权重

    public List<ProportionDetailBean> getChenfen() {
        return chenfen;
    }

    public String getReport_date() {
        return report_date;
    }

    public String getWeight() {
        return weight;
    }

    public void setChenfen(List<ProportionDetailBean> chenfen) {
        this.chenfen = chenfen;
    }

    public void setReport_date(String report_date) {
        this.report_date = report_date;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
