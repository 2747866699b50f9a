/*
 * Wraps one trade day's minute series. minutesDataList has the shape AhkMinutesMerger.buildRows
 * takes, and the day itself is kept as a string apart from the per-point times.
 */
package com.draledor.stock.bean.market.hsgt;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;

public class AhkMinutesListBean implements IBean {

    private ArrayList<AhkMinutesBean> minutesDataList;//	分时数组
    private String tradeDay;//	日期

    public ArrayList<AhkMinutesBean> getMinutesDataList() {
        return minutesDataList;
    }

    public String getTradeDay() {
        return tradeDay;
    }

    public void setMinutesDataList(ArrayList<AhkMinutesBean> minutesDataList) {
        this.minutesDataList = minutesDataList;
    }

    public void setTradeDay(String tradeDay) {
        this.tradeDay = tradeDay;
    }


}
