/*
 * Serializable setting holder for the CCI indicator, with a CCI int and a calculation period.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class CCIBean implements Serializable, IBean {
    public int CCI;

    public int computeCycle;    //计算周期

}
