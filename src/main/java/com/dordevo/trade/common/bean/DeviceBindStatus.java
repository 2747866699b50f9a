/*
 * Holds a numeric bind status; isBind reports bound only when that status equals 1.
 */
package com.dordevo.trade.common.bean;

import com.draledor.common.domain.BaseBean;

public class DeviceBindStatus extends BaseBean {

    private int status;

    public int getStatus() {
        return status;
    }

    public boolean isBind() {
        return status == 1;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
