package com.draledor.stock.ui.widget.kChart.entity.basebean;

import com.draledor.common.domain.IBean;

/**
 * The trade ticks of a stock's chart.
 */
public class TradeListBean implements IBean {
}
