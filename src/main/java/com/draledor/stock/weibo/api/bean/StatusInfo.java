/*
 * Response for a single status lookup, wrapping the Status in data along with an isBind flag.
 */
package com.draledor.stock.weibo.api.bean;

import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

public class StatusInfo extends BaseBean {
    public DataBean data;
    public boolean isBind;

    public static class DataBean implements IBean {
        public Status status;
    }
}
