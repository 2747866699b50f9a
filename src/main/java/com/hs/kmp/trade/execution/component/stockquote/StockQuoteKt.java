package com.hs.kmp.trade.execution.component.stockquote;

import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil;
import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBean;
import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean;
import com.hs.kmp.biz.util.MarketTypeChecker;

import org.jetbrains.annotations.Nullable;

public final class StockQuoteKt {

	@Nullable
	public static String getLotSize(IStockQuoteOwner $this$getLotSize, @Nullable String securityCode, @Nullable String dataType) {
		return getLotSizeFor($this$getLotSize, securityCode, dataType);
	}

	/**
	 * Order matters: futures always report "1", crypto uses a step size keyed by dataType, and
	 * only other codes fall through to the quote bean.
	 */
	@Nullable
	public static String getLotSizeFor(IStockQuoteOwner $this$getLotSizeFor, @Nullable String securityCode, @Nullable String dataType) {
		MarketTypeChecker marketTypeChecker = MarketTypeChecker.INSTANCE;
		if (marketTypeChecker.isFuturesType(securityCode)) {
			return "1";
		}
		if (marketTypeChecker.isCrypto(securityCode)) {
			return CryptocurrencyUtil.INSTANCE.getStepSize(dataType);
		}
		StockQuoteBean stockQuoteBean2 = $this$getLotSizeFor.getStockQuoteBean2();
		// Null when the owner has no quote bean.
		return stockQuoteBean2 != null ? stockQuoteBean2.getLotSize() : null;
	}

	/**
	 * Null until the quote flow holds a value.
	 */
	@Nullable
	public static TradeQuoteBean getStockQuoteBean(IStockQuoteOwner $this$getStockQuoteBean) {
		StockQuotesWrapperBean stockQuotesWrapperBean = $this$getStockQuoteBean.getStockQuoteFlow().getValue();
		if (stockQuotesWrapperBean != null) {
			return stockQuotesWrapperBean.getStockQuoteBean();
		}
		return null;
	}

	public static TradeQuoteBean getTradeQuote(IStockQuoteOwner $this$getTradeQuote) {
		return getStockQuoteBean($this$getTradeQuote);
	}

	public static boolean isNightMarket(IStockQuoteOwner $this$isNightMarket) {
		return isNightMarketPeriod($this$isNightMarket);
	}

	/**
	 * False when no quote bean is present.
	 */
	public static boolean isNightMarketPeriod(IStockQuoteOwner $this$isNightMarketPeriod) {
		TradeQuoteBean stockQuoteBean2 = $this$isNightMarketPeriod.getStockQuoteBean2();
		return stockQuoteBean2 != null && stockQuoteBean2.isNightMarketPeriod();
	}

	public static boolean isStockQuoteAvailable(IStockQuoteOwner $this$isStockQuoteAvailable) {
		return isStockQuoteReady($this$isStockQuoteAvailable);
	}

	/**
	 * True only once the flow holds a wrapper that reports first quotes; false while it is empty.
	 */
	public static boolean isStockQuoteReady(IStockQuoteOwner $this$isStockQuoteReady) {
		StockQuotesWrapperBean stockQuotesWrapperBean = $this$isStockQuoteReady.getStockQuoteFlow().getValue();
		if (stockQuotesWrapperBean != null) {
			return stockQuotesWrapperBean.isFirstQuotes();
		}
		return false;
	}
}
