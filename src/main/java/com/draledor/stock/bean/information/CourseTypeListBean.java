/*
 * Wraps a list of course types, each a code and name with an int display order that defaults to 0.
 */
package com.draledor.stock.bean.information;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class CourseTypeListBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean extends BaseBean {
        public int displayNo;
        public String typeCode;
        public String typeName;
    }
}
