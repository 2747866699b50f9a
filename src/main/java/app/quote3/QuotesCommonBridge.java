package app.quote3;

import com.dordevo.router.provider.quotes.IQuotesCommonProvider;

/**
 * Default-argument entry points for {@link IQuotesCommonProvider}; bits of {@code i} mark
 * the arguments that take their default value.
 */
public final class QuotesCommonBridge {

	public static String formatPrice (
		IQuotesCommonProvider provider,
		String symbol,
		Integer price,
		String unit,
		String emptyStr,
		int i,
		Object o) {
		// A non-null o marks a super call with default arguments, which is rejected before any
		// default is applied.
		if (o != null) {
			throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: formatPrice");
		}
		// Bits 1 and 2 are never read, so symbol and price always pass as given. Example: i = 12
		// sets both tested bits, giving a null unit and "--" as the empty string.
		if ((i & 4) != 0) {
			unit = null;
		}
		if ((i & 8) != 0) {
			emptyStr = "--";
		}
		return provider.formatPrice(symbol, price, unit, emptyStr);
	}

	public static boolean showDelay (
		IQuotesCommonProvider provider,
		String exchangeCode,
		String market,
		String symbol,
		int i,
		Object o) {
		if (o != null) {
			throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showDelay");
		}
		if ((i & 4) != 0) {
			symbol = null;
		}
		return !provider.isRealTimeQuote(exchangeCode, market, symbol);
	}
}
