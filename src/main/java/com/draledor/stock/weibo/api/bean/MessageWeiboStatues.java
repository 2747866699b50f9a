/*
 * Response holding one cursor page of notification messages, with nextCursor and timestamp for
 * paging and an isBind flag.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class MessageWeiboStatues extends BaseBean {
    public DataBean data;

    public boolean isBind;

    public static class DataBean implements IBean {
        public String timestamp;
        public String nextCursor;
        public List<MessageBean> messages;
    }
}
