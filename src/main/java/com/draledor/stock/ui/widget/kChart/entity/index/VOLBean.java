/*
 * Serializable setting holder for the VOL indicator, with three moving-average periods, three
 * MAVOL ints and a VOL int.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class VOLBean implements Serializable, IBean {
    public int moveAverageCycle1;

    public int moveAverageCycle2;

    public int moveAverageCycle3;

    /**
     * Each of the three MAVOL fields sits beside the moving-average period that has the same
     * number.
     */
    public int MAVOL1;

    public int MAVOL2;

    public int MAVOL3;

    public int VOL;

}
