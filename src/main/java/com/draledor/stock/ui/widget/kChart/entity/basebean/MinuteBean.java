package com.draledor.stock.ui.widget.kChart.entity.basebean;

import com.draledor.common.domain.IBean;

/**
 * The answer of a minute k-line query: the minute bars in data.
 */
public class MinuteBean implements IBean {
    public KlineBean data;
}
