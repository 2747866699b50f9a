/*
 * Plain holder of three string fields on top of BaseBean.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.BaseBean;

public class AddCircleResult extends BaseBean {

    public String joinCountDesc;
    public String joinDialogDesc;
    public String joinedCounts;
}
