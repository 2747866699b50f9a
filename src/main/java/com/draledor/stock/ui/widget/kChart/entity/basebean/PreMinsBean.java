package com.draledor.stock.ui.widget.kChart.entity.basebean;

import com.draledor.common.domain.IBean;

/**
 * The pre-market minute data of a stock's chart.
 */
public class PreMinsBean implements IBean {
}
