/*
 * Serializable fields for a share card: text values default to "" rather than null, the chart flag
 * defaults to false, and the data type is an int.
 */
package com.dordevo.ark.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class ArkShareModel implements IBean, Serializable {
    public String price = "";
    public String count = "";
    public String stockCode="";
    public String stockName="";
    public String updateTime="";
    public String etfPercentage="";//ETF占比
    public boolean etfChartEnable=false;
    public String fund="";
    public int dataType;
}
