/*
 * Serializable setting holder for the KDJ indicator, with one calculation period, two
 * moving-average periods, int fields K, D and J, and three strings.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class KDJBean implements Serializable, IBean {
    public int computeCycle;    //计算周期

    public int moveAverageCycle1;//第一个移动平均周期

    public int moveAverageCycle2;//第二个移动平均周期

    public int K;

    public int D;

    public int J;

    /**
     * Unlike the int fields, these three levels are strings and stay null until they are assigned.
     */
    public String up;        //上

    public String middle;//中

    public String down; //下
}
