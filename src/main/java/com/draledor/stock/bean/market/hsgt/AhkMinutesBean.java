/*
 * Holds one minute series for a trade channel. AhkMinutesMerger reads the first two strings of
 * each inner list as a time and a value, and uses tradeType to file the series as buy, sell or
 * net.
 */
package com.draledor.stock.bean.market.hsgt;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;

public class AhkMinutesBean implements IBean {
    private Integer tradeType;//	通道类型
    private ArrayList<ArrayList<String>> datas;

    public ArrayList<ArrayList<String>> getDatas() {
        return datas;
    }

    public Integer getTradeType() {
        return tradeType;
    }

    public void setDatas(ArrayList<ArrayList<String>> datas) {
        this.datas = datas;
    }

    public void setTradeType(Integer tradeType) {
        this.tradeType = tradeType;
    }
}
