/*
 * Holds one share split or merge record as three strings, whose meanings the existing field
 * comments give, with plain getters and setters and no parsing of the timestamps.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

/**
 * 拆并股bean
 */

public class SplitJointBean implements IBean{
    private String gbrq; //股本日期,时间戳13位
    private String cjr;//拆股日期,时间戳13位
    private String fasm;//拆/合,拆股-模板2,合股-模板1

    public String getCjr() {
        return cjr;
    }

    public String getFasm() {
        return fasm;
    }

    public String getGbrq() {
        return gbrq;
    }

    public void setCjr(String cjr) {
        this.cjr = cjr;
    }

    public void setFasm(String fasm) {
        this.fasm = fasm;
    }

    public void setGbrq(String gbrq) {
        this.gbrq = gbrq;
    }
}
