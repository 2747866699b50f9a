package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.IBean;

/**
 * ETF板块
 */

public class EtfBlockBean implements IBean {
    /**
     * Every field here is a String, dataType included, unlike ConceptBlockBean where dataType is
     * an int.
     */
    public String dataType;//数据类型
    public String etfMainTypeCode;//ETF大类编号
    public String highAndLow;//涨跌幅
    public String highAndLowLimited;//涨跌幅限制
    public String lastPrice;//最新价
    public String logoPath;//logo路径
    public String name;//基金名称
    public String secName;//基金简码名称
    public String securityCode;//基金编号
    public String subTypeCode;//ETF子类型编号
    public String subTypeName;//ETF子类型名称
}
