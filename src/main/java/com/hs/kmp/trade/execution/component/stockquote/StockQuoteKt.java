/*
 * Derives trade facts for an owner: the lot size for a security, the current trade quote, whether
 * the quote falls in a night market period, and whether the first quotes have arrived. Each public
 * pair has one method that forwards to another. That method reads either the owner's quote flow or
 * its getStockQuoteBean2 value, and answers null or false when that value is absent.
 */
package com.hs.kmp.trade.execution.component.stockquote;

import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil;
import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBean;
import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean;
import com.hs.kmp.biz.util.MarketTypeChecker;

import org.jetbrains.annotations.Nullable;

public final class StockQuoteKt {

	@Nullable
	public static String getLotSize(IStockQuoteOwner owner, @Nullable String securityCode, @Nullable String dataType) {
		return getLotSizeFor(owner, securityCode, dataType);
	}

	@Nullable
	public static String getLotSizeFor(IStockQuoteOwner owner, @Nullable String securityCode, @Nullable String dataType) {
		// Checks run in order: futures always use a lot size of "1", and crypto uses the step size
		// for the data type. Everything else takes the lot size from the owner's quote bean, or
		// null when there is none.
		MarketTypeChecker marketTypeChecker = MarketTypeChecker.INSTANCE;
		if (marketTypeChecker.isFuturesType(securityCode)) {
			return "1";
		}
		if (marketTypeChecker.isCrypto(securityCode)) {
			return CryptocurrencyUtil.INSTANCE.getStepSize(dataType);
		}
		StockQuoteBean quoteBean = owner.getStockQuoteBean2();
		return quoteBean != null ? quoteBean.getLotSize() : null;
	}

	@Nullable
	public static TradeQuoteBean getStockQuoteBean(IStockQuoteOwner owner) {
		StockQuotesWrapperBean stockQuotesWrapperBean = owner.getStockQuoteFlow().getValue();
		if (stockQuotesWrapperBean != null) {
			return stockQuotesWrapperBean.getStockQuoteBean();
		}
		return null;
	}

	public static TradeQuoteBean getTradeQuote(IStockQuoteOwner owner) {
		return getStockQuoteBean(owner);
	}

	public static boolean isNightMarket(IStockQuoteOwner owner) {
		return isNightMarketPeriod(owner);
	}

	public static boolean isNightMarketPeriod(IStockQuoteOwner owner) {
		TradeQuoteBean quoteBean = owner.getStockQuoteBean2();
		return quoteBean != null && quoteBean.isNightMarketPeriod();
	}

	public static boolean isStockQuoteAvailable(IStockQuoteOwner owner) {
		return isStockQuoteReady(owner);
	}

	/**
	 * Returns false until the flow holds a wrapper, then reports the wrapper's first-quotes flag.
	 */
	public static boolean isStockQuoteReady(IStockQuoteOwner owner) {
		StockQuotesWrapperBean stockQuotesWrapperBean = owner.getStockQuoteFlow().getValue();
		if (stockQuotesWrapperBean != null) {
			return stockQuotesWrapperBean.isFirstQuotes();
		}
		return false;
	}
}
