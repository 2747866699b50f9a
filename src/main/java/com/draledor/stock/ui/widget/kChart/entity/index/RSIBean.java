/*
 * Serializable setting holder for the RSI indicator, with three moving-average periods, three RSI
 * ints and three level strings.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class RSIBean implements Serializable, IBean {
    public int moveAverageCycle1;

    public int moveAverageCycle2;

    public int moveAverageCycle3;

    public int RSI1;

    public int RSI2;

    public int RSI3;

    /**
     * These levels are strings, not ints, and stay null until they are assigned.
     */
    public String up;        //上

    public String middle;//中

    public String down; //下

}
