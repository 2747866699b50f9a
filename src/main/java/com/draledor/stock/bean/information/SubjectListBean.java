/*
 * A list of entries, each holding a type string, a numeric combId, and a SubjectBean value.
 */
package com.draledor.stock.bean.information;

import com.draledor.common.domain.BaseBean;

import java.util.List;

/**
 * 专题列表实体类
 *
 */


public class SubjectListBean extends BaseBean{
    public List<DataBean> data;

    public static class DataBean extends BaseBean {
        public String type;
        public int combId;
        public SubjectBean value;
    }
}
