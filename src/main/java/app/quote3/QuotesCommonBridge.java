package app.quote3;

import com.dordevo.router.provider.quotes.IQuotesCommonProvider;

/**
 * Default-argument entry points for {@link IQuotesCommonProvider}; bits of {@code defaultsMask} mark
 * the arguments that take their default value.
 */
public final class QuotesCommonBridge {

	public static String formatPrice (
		IQuotesCommonProvider provider,
		String symbol,
		Integer price,
		String unit,
		String emptyStr,
		int defaultsMask,
		Object defaultsMarker) {
		// A non-null defaultsMarker marks a super call with default arguments, which is rejected before any
		// default is applied.
		if (defaultsMarker != null) {
			throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: formatPrice");
		}
		// Bits 1 and 2 are never read, so symbol and price always pass as given. Example: a mask of 12
		// sets both tested bits, giving a null unit and "--" as the empty string.
		if ((defaultsMask & 4) != 0) {
			unit = null;
		}
		if ((defaultsMask & 8) != 0) {
			emptyStr = "--";
		}
		return provider.formatPrice(symbol, price, unit, emptyStr);
	}

	public static boolean showDelay (
		IQuotesCommonProvider provider,
		String exchangeCode,
		String market,
		String symbol,
		int defaultsMask,
		Object defaultsMarker) {
		if (defaultsMarker != null) {
			throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showDelay");
		}
		if ((defaultsMask & 4) != 0) {
			symbol = null;
		}
		return !provider.isRealTimeQuote(exchangeCode, market, symbol);
	}
}
