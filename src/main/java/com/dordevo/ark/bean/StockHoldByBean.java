/*
 * Carries a list of fund strings, which starts empty, and an update-time string; each setter
 * stores the given value unchanged, so null can replace the empty default.
 */
package com.dordevo.ark.bean;

import com.draledor.common.domain.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class StockHoldByBean extends BaseBean {

    private List<String> fundList = new ArrayList<>();
    private String updateTime;

    public List<String> getFundList() {
        return fundList;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setFundList(List<String> fundList) {
        this.fundList = fundList;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
