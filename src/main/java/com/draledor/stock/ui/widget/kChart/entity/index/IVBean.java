/*
 * Serializable setting holder for the IV indicator, with an IV int and a calculation period.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class IVBean implements Serializable, IBean {
    public int IV;

    public int computeCycle;    //计算周期

}
