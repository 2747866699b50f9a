/*
 * BaseBean wrapper whose data carries a joined count, 0 by default, and a list of statuses.
 */
package com.draledor.stock.weibo.api.bean;

import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class GuideCardCircleStatus extends BaseBean {

    public DataBean data;

    public static class DataBean implements IBean {

        public int joinedCount;
        public List<Status> statuses;
    }
}
