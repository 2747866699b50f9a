/*
 * Pairs a list of HqBean quote rows with a warrant flag. The flag is a string, so callers compare
 * it with the letters given in its comment rather than reading a boolean.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;
import com.draledor.stock.bean.market.HqBean;

import java.util.List;

public class UsWarrantBean implements IBean{
    private List<HqBean> hqData;//	hqData
    private String warrantFlag;//	是否是权证(Y是，N否)

    public List<HqBean> getHqData() {
        return hqData;
    }

    public String getWarrantFlag() {
        return warrantFlag;
    }

    public void setHqData(List<HqBean> hqData) {
        this.hqData = hqData;
    }

    public void setWarrantFlag(String warrantFlag) {
        this.warrantFlag = warrantFlag;
    }
}
