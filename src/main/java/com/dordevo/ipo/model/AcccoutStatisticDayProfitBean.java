/*
 * Serializable holder of day-profit, ratio, rank, principal and swap totals, all kept as strings
 * with no parsing or logic.
 */
package com.dordevo.ipo.model;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class AcccoutStatisticDayProfitBean  implements Serializable, IBean {

    public String allDayProfit;
    public String allDayProfitRatio;
    public String profitDiff;
    public String profitRank;
    public String sumInPrincipal;
    public String sumInSwap;
    public String sumOutSwap;
    public String sumPrincipal;

}
