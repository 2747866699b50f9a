/*
 * Wraps an indicator query response whose only payload is one string, data.
 */
package com.draledor.stock.bean.trans;

import com.draledor.common.domain.BaseBean;

/**
 * @description 指标查询返回数据
 */
public class GraphIndexQueryBean extends BaseBean {

    public String data;

}
