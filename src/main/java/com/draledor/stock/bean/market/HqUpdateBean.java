/*
 * Carries a subset of quote fields as public members with no methods; every field is a String
 * except the int dataType. The field names match members of HqBasicBean, but nothing in this class
 * copies values between the two.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

public class HqUpdateBean implements IBean {


    /**
     * 股票代码
     */
    public String securityCode;


    public String avgCount;
    public String entrustRatio;

    /**
     * 最新价
     */
    public String lastPrice;
    public String relativeRatio;

    public String openPrice;
    public String highPrice;
    public String lowPrice;
    public String tradingDay;



    public String peRatio;




    /**
     * 换手
     */
    public String turnOverRatio;

    public String turnOver;


    public String totalMarketCap;
    //总市值(原始)
    public String totalMarketCapOriginal;



    public String upCount;
    public String downCount;

    /**
     * dataType defaults to 0 when not assigned, while every String field defaults to null.
     */
    public int dataType;
    public String volume;

    public String volumeOriginal;

    public String water;

    public String xgzcxj;

    public String swing;
    //权证
    public String delta;
    public String gamma;
    public String vega;
    public String theta;
    public String rho;
    public String yhbdl;
    public String position;

    //持仓量变化
    public String positionChange;
    /**
     * 股票状态
     */
    public String status;

    public String statusDesc;

    public String wpcs;

}
