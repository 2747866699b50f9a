/*
 * Supplies the sort key strings "hot" and "time" as static fields; instances carry no state of
 * their own.
 */
package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.BaseBean;

public class TopicSortBean extends BaseBean {
    /**
     * 按热度排序
     */
    public static String sort_hot = "hot";
    /**
     * 按时间排序
     */
    public static String sort_time = "time";


}
