/*
 * Wraps an unread message count under data in a BaseBean response.
 */
package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.BaseBean;

public class MessageUnread extends BaseBean {

    public MessageBean data;

    public class MessageBean extends BaseBean {

        public int count;
    }
}
