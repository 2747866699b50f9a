/*
 * Public-field holder: a list of BaseBean groups, each with a three-level nested list of strings.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class TongbiBean extends BaseBean {


    public List<DataBean> data;

    public static class DataBean extends BaseBean {

        public List<List<List<String>>> detail;
    }
}
