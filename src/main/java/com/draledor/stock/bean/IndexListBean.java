/*
 * Carries a list of IndexBean entries together with a time and a trade status code and
 * description.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

import java.io.Serializable;
import java.util.List;

public class IndexListBean extends BaseBean implements Serializable {
    public List<IndexBean> data;
    public String time;
    public String tradeStatusCode;
    public String tradeStatusDescr;
}
