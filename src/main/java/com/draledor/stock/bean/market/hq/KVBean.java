/*
 * A plain pair of two strings, both null until set; the getters return them as stored, without
 * trimming or checks.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

/**
 * 一项资料：键 k（字段名）与值 v
 */
public class KVBean implements IBean {
    private String k;
    private String v;

    public String getK() {
        return k;
    }

    public String getV() {
        return v;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setV(String v) {
        this.v = v;
    }
}
