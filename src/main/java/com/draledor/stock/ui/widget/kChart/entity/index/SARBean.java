/*
 * Serializable setting holder for the SAR indicator, with a calculation period, a step, a limit
 * and an int field named B.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class SARBean implements Serializable, IBean {
    public int computeCycle;    //计算周期
    public int step;
    public int limit;
    public int B;

}
