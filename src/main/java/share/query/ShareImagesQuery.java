package share.query;

import com.dordevo.share_business.api.ShareBusinessApi;
import com.draledor.network.rx.MainThreadObservable;

public final class ShareImagesQuery {

	static {
		// Touches the API's companion so that it is initialised with this class.
		ShareBusinessApi.Companion companion = ShareBusinessApi.Companion;
	}

	/** Default-argument entry point; bit 2 of {@code i} selects the empty default for {@code symbol}. */
	public static MainThreadObservable queryImagesByPositionIds (
		ShareBusinessApi shareBusinessApi,
		String string,
		String symbol,
		int i,
		Object o) {
		// A non-null o marks a super call with default arguments, which is rejected before symbol
		// is touched.
		if (o != null) {
			throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryImagesByPositionIds");
		}
		// No other bit of i is tested, and string always passes as given.
		if ((i & 2) != 0) {
			symbol = "";
		}
		return shareBusinessApi.queryImagesByPositionIds(string, symbol);
	}
}
