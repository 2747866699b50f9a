/*
 * Wraps a list of courses, each with an ID, name, image and lecturer name and info, all as
 * strings.
 */
package com.draledor.stock.bean.information;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class CourseListBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean extends BaseBean {
        public String courseImage;
        public String courseName;
        public String id;
        public String lecturerInfo;
        public String lecturerName;
    }
}
