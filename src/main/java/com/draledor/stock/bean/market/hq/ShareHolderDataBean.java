/*
 * Five private String fields with matching getters and setters; each value is stored exactly as
 * set and stays null until set.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

public class ShareHolderDataBean implements IBean {
    private String rq;
    private String gd;
    private String bl;
    private String bd;
    private String bdbs;

    /**
     * Accessors are listed alphabetically rather than in declaration order, which has no effect on
     * behaviour.
     */
    public String getBd() {
        return bd;
    }

    public String getBdbs() {
        return bdbs;
    }

    public String getBl() {
        return bl;
    }

    public String getGd() {
        return gd;
    }

    public String getRq() {
        return rq;
    }

    public void setBd(String bd) {
        this.bd = bd;
    }

    public void setBdbs(String bdbs) {
        this.bdbs = bdbs;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public void setGd(String gd) {
        this.gd = gd;
    }

    public void setRq(String rq) {
        this.rq = rq;
    }
}
