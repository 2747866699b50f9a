/*
 * Groups a list of WarrantsBean rows under a rank string. The fields are public and can also be
 * reached through the matching getters and setters.
 */
package com.dordevo.warrant.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class SelectionWarrantBean extends BaseBean{

    public String rank;
    public List<WarrantsBean> warrantData;

    public String getRank() {
        return rank;
    }

    public List<WarrantsBean> getWarrantData() {
        return warrantData;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setWarrantData(List<WarrantsBean> warrantData) {
        this.warrantData = warrantData;
    }
}
