/*
 * Holds a status code and a touch identifier as a mutable bean on top of BaseBean, and both fields
 * stay null until their setters run.
 */
package com.draledor.stock.bean.fingerprint;

import com.draledor.common.domain.BaseBean;

public class TouchSaveBean extends BaseBean {
    private Integer status;
    private String touchId;

    public Integer getStatus() {
        return status;
    }

    public String getTouchId() {
        return touchId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTouchId(String touchId) {
        this.touchId = touchId;
    }
}
