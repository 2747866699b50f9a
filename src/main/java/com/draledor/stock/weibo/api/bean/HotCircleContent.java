/*
 * Outer IBean holding one DataBean; the inner type extends BaseBean and adds a message, an int
 * message type, a timestamp and an int status.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

public class HotCircleContent implements IBean {


    public DataBean data;

    public static class DataBean extends BaseBean {

        public String msg;
        public int whiteUserStatus;
        public String timestamp;
        public int msgType;
    }
}
