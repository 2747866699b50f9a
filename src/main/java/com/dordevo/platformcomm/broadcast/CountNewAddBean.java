package com.dordevo.platformcomm.broadcast;

import com.draledor.common.domain.BaseBean;

/**
 * Answer of the live news' new-item count: how many items came after the given one.
 */
public class CountNewAddBean extends BaseBean {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
