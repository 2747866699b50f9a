/*
 * Holds a course item detail response whose data carries a file id and URL with related sign
 * strings, all as public strings.
 */
package com.dordevo.course.bean;

import com.draledor.common.domain.BaseBean;

/**
 * Course Item Details
 */
public class CourseItemInfo extends BaseBean {

    public DataBean data;

    public static class DataBean extends BaseBean{

        public String fileId;
        public String fileIdSign;
        public String t;
        public String urlSign;
        public String us;
        public String fileUrl;
    }
}
