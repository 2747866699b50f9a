/*
 * Serializable setting holder for the MTM indicator, with a calculation period and a
 * moving-average period.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class MTMBean implements Serializable, IBean {
    public int computeCycle;    //计算周期

    public int moveAverageCycle;//移动平均周期

    /**
     * MtmLineItem compares this field and MTMA with IndicatorConfig.defaultFlag to decide whether
     * each line is selected.
     */
    public int MTM;

    public int MTMA;
}
