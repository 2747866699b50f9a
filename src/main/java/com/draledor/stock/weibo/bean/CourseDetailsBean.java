/*
 * Wraps a single courseId string in a serializable bean.
 */
package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class CourseDetailsBean implements IBean, Serializable {
    public String courseId;
}
