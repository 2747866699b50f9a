/*
 * Decides whether the owner's current stock is allowed in the night session by passing its
 * security code and data type to NightSessionUtil. The Delegate method forwards here.
 */
package com.hs.kmp.trade.execution.component.stockinfo;

import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean;
import com.hs.kmp.biz.quote.util.NightSessionUtil;

public final class StockInfoKt {

	public static boolean isNightSessionStockDelegate(IStockInfoOwner owner) {
		return isNightSessionStock(owner);
	}

	public static boolean isNightSessionStock(IStockInfoOwner owner) {
		NightSessionUtil nightSessionUtil = NightSessionUtil.INSTANCE;
		// When the flow holds no stock, both the code and the data type passed on are null.
		StockBaseBean stockBaseBean = owner.getStockFlow().getValue();
		String securityCode = stockBaseBean != null ? stockBaseBean.getSecurityCode() : null;
		StockBaseBean stockBaseBean2 = owner.getStockFlow().getValue();
		return nightSessionUtil.isNightStockAllowed(securityCode, stockBaseBean2 != null ? stockBaseBean2.getDataType() : null);
	}
}
