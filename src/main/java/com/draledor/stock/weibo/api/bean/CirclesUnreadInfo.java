/*
 * Wraps a list of per-circle entries, each with id, name, intro and an int unread count that is 0
 * unless set; the list itself may be null.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.io.Serializable;
import java.util.List;

public class CirclesUnreadInfo extends BaseBean {

    public List<CircleUnreadInfo> data;

    public static class CircleUnreadInfo implements IBean, Serializable {

        public String id;
        public String name;
        public int unReadCount;
        public String intro;
    }
}
