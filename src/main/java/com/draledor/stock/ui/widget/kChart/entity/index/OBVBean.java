/*
 * Serializable setting holder for the OBV indicator, with a calculation period and int fields
 * named OBV and MAOBV.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class OBVBean implements Serializable, IBean {
    public int computeCycle;    //计算周期

    public int OBV;

    public int MAOBV;

}
