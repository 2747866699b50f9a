package com.draledor.stock.ui.widget.kChart.entity.basebean;

import com.draledor.common.domain.IBean;

import chart.ChartPoint;

/**
 * The trade ticks of a stock's chart.
 */
public class TradeListBean implements IBean, ChartPoint {
}
