/*
 * Holds a list of CapitalItemBean rows plus an integer lvFlag alongside BaseBean's own fields,
 * using plain getters and setters.
 */
package com.dordevo.garlalin.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class CapitalBadBean extends BaseBean {

    private int lvFlag;
    private List<CapitalItemBean> data;

    public int getLvFlag() {
        return lvFlag;
    }

    public void setLvFlag(int lvFlag) {
        this.lvFlag = lvFlag;
    }

    public List<CapitalItemBean> getData() {
        return data;
    }

    public void setData(List<CapitalItemBean> data) {
        this.data = data;
    }
}
