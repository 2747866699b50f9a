/*
 * Serializable setting holder for the MACD indicator, with moving-average, long and short periods
 * plus int fields DIF, DEA and MACD.
 */
package com.draledor.stock.ui.widget.kChart.entity.index;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class MACDBean implements Serializable, IBean {
    public int moveAverageCycle;

    public int longCycle;

    public int shortCycle;

    public int DIF;

    public int DEA;

    public int MACD;


}
