package com.draledor.stock.ui.market.optionchain.changed;

/**
 * 大单发现参数
 */
public class UnusualThresholds {

    //手数筛选标签
    public static final String[] volumeLabels = new String[]{"≥500", "≥1000", "≥1500", "≥2000"};

    //手数筛选数量
    public static final String[] volumeValues = new String[]{"500", "1000", "1500", "2000"};

    //成交额筛选
    public static final String[] amountValues = new String[]{"100000", "150000", "200000", "300000"};

    //方向筛选
    public static final String[] statusValues = new String[]{"0", "1", "-1"};
}
