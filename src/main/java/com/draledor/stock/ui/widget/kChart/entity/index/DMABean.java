/*
 * Serializable setting holder for the DMA indicator, with short, long and moving-average periods
 * plus int fields named DIF and DIFMA.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class DMABean implements Serializable, IBean {
    public int shortCycle;      //短期周期

    public int moveAverageCycle; //移动平均周期

    public int longCycle;//长期周期

    public int DIF;

    public int DIFMA;

}
