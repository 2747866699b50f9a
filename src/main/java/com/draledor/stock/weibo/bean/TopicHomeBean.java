/*
 * Serializable public-field bean for a topic header; both counts are Strings, so parse before
 * arithmetic.
 */
package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class TopicHomeBean implements IBean, Serializable {
    public String topicTitle;// topic标题
    public String browsesCount;// 浏览数
    public String activeCount;// 参与数
}
