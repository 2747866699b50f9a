/*
 * Serializable setting holder for the ARBR indicator, with one calculation period and int fields
 * named AR and BR.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class ARBRBean implements Serializable, IBean {
    public int computeCycle;    //计算周期

    public int AR;

    public int BR;

}
