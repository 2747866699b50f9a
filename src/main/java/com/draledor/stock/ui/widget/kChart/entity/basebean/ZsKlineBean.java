package com.draledor.stock.ui.widget.kChart.entity.basebean;

import com.draledor.common.domain.IBean;

/**
 * The answer of an index's k-line query: the candles in data.
 */
public class ZsKlineBean implements IBean {
    public KlineBean data;
}
