/*
 * Holds one stock profit row as public fields filled from data. isOptionCombineType decides from
 * dataType alone, through OptionStrategyUtil, whether the row is an option combination.
 */
package com.dordevo.analysis.singlestockprofit.bean;

import com.dordevo.option.OptionStrategyUtil;
import com.draledor.common.domain.IBean;

/**
 * 股票盈亏列表bean
 */
public class ProfitListBean implements IBean {
    public String historyProfitId;// 25
    public String stockCode;
    public String stockName;
    public String positionDays;//  141
    public String latestLiquidationDate;
    public String industryCode;// 4
    public String profit;// "555.00"
    public String productCode;// 4
    public int positionStatus;
    // 类型
    public String dataType;

    public boolean isOptionCombineType() {
        return OptionStrategyUtil.isOptionDataTypeString(dataType);
    }
}
