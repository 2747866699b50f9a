/*
 * Serializable setting holder for the BOLL indicator, with a calculation period, a quote parameter
 * and int fields for the upper, middle and lower bands.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class BOLLBean implements Serializable, IBean {
    public int UPPER; //上

    public int computeCycle;    //计算周期

    public int MID;  //中

    public int stockCharaParam;// 行情参数

    public int LOWER;   //下


}
