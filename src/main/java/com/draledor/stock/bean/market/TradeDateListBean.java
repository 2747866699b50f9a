/*
 * Response wrapper carrying a list of trade dates as plain strings.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class TradeDateListBean extends BaseBean {
    public List<String> data;
}
