/*
 * Carries a data type, stock code and user id under fastjson field names; the strings default to
 * empty and userId defaults to zero.
 */
package com.draledor.stock.ui.userstocks.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.draledor.common.domain.BaseBean;

public class StockEnterpriseBean extends BaseBean
{
    @JSONField(name = "dataType")
    public String dataType="";
    @JSONField(name = "stockCode")
    public String stockCode="";
    @JSONField(name = "userId")
    public int userId;
}
