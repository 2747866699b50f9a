/*
 * Serializable setting holder for the VR indicator, with calculation and moving-average periods
 * plus int fields named VR and VRMA.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class VRBean implements Serializable, IBean {
    public int computeCycle;    //计算周期

    public int moveAverageCycle;//移动平均周期

    public int VR;

    public int VRMA;
}
