package com.draledor.stock.ui.market.allstocks;

/**
 * OTCBaseFragment ignores a type equal to its current one.
 */
public interface TradingTypeListener {
    /**
     * 监听tab 类型变化
     * @param tradingType 交易时段类型
     */
    void onTradingTypeChanged(int tradingType);
}
