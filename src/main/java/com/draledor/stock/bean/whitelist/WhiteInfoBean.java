/*
 * Holds a business type and its result code, and answers white-list membership from that code
 * alone.
 */
package com.draledor.stock.bean.whitelist;

import com.draledor.common.domain.IBean;

public class WhiteInfoBean implements IBean {

    public int bizResult;
    public String bizType;

    /**
     * bizResult = 1 ，在白名单
     */
    public boolean isInWhiteList() {
        // Only exactly 1 counts; 0, 2 or -1 all return false.
        return bizResult == 1;
    }

    public void setBizResult(int bizResult) {
        this.bizResult = bizResult;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public int getBizResult() {
        return bizResult;
    }

    public String getBizType() {
        return bizType;
    }
}
