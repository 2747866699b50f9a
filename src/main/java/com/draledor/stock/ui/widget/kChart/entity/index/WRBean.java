/*
 * Serializable setting holder for the WR indicator, with two calculation periods and int fields
 * named WR1 and WR2, one for each period.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class WRBean implements Serializable, IBean {
    public int computeCycle1;    //计算周期1

    public int computeCycle2;    //计算周期2


    public int WR1;

    public int WR2;

}
