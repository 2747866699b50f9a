/*
 * Serializable setting holder for the EMV indicator, with two moving-average periods and int
 * fields named EMV and EMVA.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class EMVBean implements Serializable, IBean {
    public int moveAverageCycle1;//移动平均周期1

    public int moveAverageCycle2;//移动平均周期2


    public int EMV;

    public int EMVA;

}
