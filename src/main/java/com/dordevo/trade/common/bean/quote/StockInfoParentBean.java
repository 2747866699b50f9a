/*
 * Wrapper whose data field carries one StockInfoBean quote snapshot.
 */
package com.dordevo.trade.common.bean.quote;

import com.draledor.common.domain.BaseBean;

public class StockInfoParentBean extends BaseBean {
    public StockInfoBean data;
}
