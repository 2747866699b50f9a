/*
 * Getter and setter bean for an int total and a type string; totalNum is 0 and type is null until
 * set.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.IBean;

public class HotVideoLiveBean implements IBean {

    /**
     * totalNum : 0
     * type : LIVE
     */

    private int totalNum;
    private String type;

    public int getTotalNum() {
        return totalNum;
    }

    public String getType() {
        return type;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setType(String type) {
        this.type = type;
    }
}
