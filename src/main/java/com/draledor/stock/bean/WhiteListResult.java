/*
 * Carries one whitelist answer as an int flag; isInWhiteList is true only when the flag equals 1.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

/**
 * 白名单
 */
public class WhiteListResult implements IBean {

    private int inWhiteList;

    public boolean isInWhiteList() {
        return inWhiteList == 1;
    }

    public int getInWhiteList() {
        return inWhiteList;
    }

    public void setInWhiteList(int inWhiteList) {
        this.inWhiteList = inWhiteList;
    }
}
