/*
 * Holds a security code and its business review detail text as public fields, which are also
 * reachable through getters and setters.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

/**
 * 业务回顾
 */
public class YWHGBean implements IBean {

    public String getSeccode() {
        return seccode;
    }

    public void setSeccode(String seccode) {
        this.seccode = seccode;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String seccode;
    public String detail;

}
