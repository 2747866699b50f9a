package com.hs.kmp.trade.execution.component.stockinfo;

import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean;
import com.hs.kmp.biz.quote.util.NightSessionUtil;

public final class StockInfoKt {

	public static boolean isNightSessionStockDelegate(IStockInfoOwner $this$isNightSessionStockDelegate) {
		return isNightSessionStock($this$isNightSessionStockDelegate);
	}

	/**
	 * With no stock in the flow, both the security code and the data type passed to
	 * isNightStockAllowed are null; that call decides the result.
	 */
	public static boolean isNightSessionStock(IStockInfoOwner $this$isNightSessionStock) {
		NightSessionUtil nightSessionUtil = NightSessionUtil.INSTANCE;
		StockBaseBean stockBaseBean = $this$isNightSessionStock.getStockFlow().getValue();
		String securityCode = stockBaseBean != null ? stockBaseBean.getSecurityCode() : null;
		StockBaseBean stockBaseBean2 = $this$isNightSessionStock.getStockFlow().getValue();
		return nightSessionUtil.isNightStockAllowed(securityCode, stockBaseBean2 != null ? stockBaseBean2.getDataType() : null);
	}
}
