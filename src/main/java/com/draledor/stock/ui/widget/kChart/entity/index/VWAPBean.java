/*
 * Serializable setting holder for the VWAP indicator, with a VWAP int and a calculation period.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class VWAPBean implements Serializable, IBean {
    public int VWAP;

    public int computeCycle;    //计算周期

}
