/*
 * Wraps a response whose data.news flag tells whether the home page should show its red dot for
 * new messages.
 */
package com.dordevo.app_core.home.bean;

import com.draledor.common.domain.BaseBean;

public class NewMessage extends BaseBean {

    /**
     * data : {"news":false}
     */
    public DataBean data;

    public static class DataBean extends BaseBean{
        /**
         * news : false
         *
         * true：有新消息，主页显示红点
         * false：没有新消息，主页不显示红点消息
         */
        public boolean news;
    }
}
