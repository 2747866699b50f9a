/*
 * Serializable setting holder for the EMA indicator, with three moving-average periods and three
 * int fields named EMA1 to EMA3.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class EMABean implements Serializable, IBean {
    public int moveAverageCycle1;//移动平均周期1


    public int moveAverageCycle2;//移动平均周期2

    public int moveAverageCycle3;//移动平均周期3


    public int EMA1;

    public int EMA2;

    public int EMA3;

}
