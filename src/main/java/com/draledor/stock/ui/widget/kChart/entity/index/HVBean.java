/*
 * Serializable setting holder for the HV indicator, with one moving-average period and an HV int.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class HVBean implements Serializable, IBean {
    public int moveAverageCycle;//移动平均周期

    public int HV;

}
