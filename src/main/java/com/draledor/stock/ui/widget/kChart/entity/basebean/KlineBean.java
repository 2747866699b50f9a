package com.draledor.stock.ui.widget.kChart.entity.basebean;

import com.draledor.common.domain.IBean;

/**
 * The candles of a stock's K-line chart.
 */
public class KlineBean implements IBean {
}
