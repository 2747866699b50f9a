/*
 * Serializable setting holder for the PSY indicator, with calculation and moving-average periods
 * plus int fields named PSY and PSYMA.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class PSYBean implements Serializable, IBean {
    public int computeCycle;    //计算周期

    public int moveAverageCycle;

    public int PSY;

    public int PSYMA;

}
