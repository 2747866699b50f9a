/*
 * Wraps a list of CourseHomeSimpleInfo items in the public data field.
 */
package com.draledor.stock.bean.search;

import com.draledor.common.domain.BaseBean;

import java.util.List;

/**
 * 课程简要信息数据
 */
public class CourseHomeSimpleInfoData extends BaseBean {
    public List<CourseHomeSimpleInfo> data;

}
