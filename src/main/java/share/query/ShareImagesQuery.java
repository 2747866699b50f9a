package share.query;

import com.dordevo.share_business.api.ShareBusinessApi;
import com.draledor.network.rx.MainThreadObservable;

public final class ShareImagesQuery {

	static {
		// Touches the API's companion so that it is initialised with this class.
		ShareBusinessApi.Companion companion = ShareBusinessApi.Companion;
	}

	/** Default-argument entry point; bit 2 of {@code defaultsMask} selects the empty default for {@code symbol}. */
	public static MainThreadObservable queryImagesByPositionIds (
		ShareBusinessApi shareBusinessApi,
		String positionIds,
		String symbol,
		int defaultsMask,
		Object defaultsMarker) {
		// A non-null defaultsMarker marks a super call with default arguments, which is rejected before symbol
		// is touched.
		if (defaultsMarker != null) {
			throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryImagesByPositionIds");
		}
		// No other bit of defaultsMask is tested, and positionIds always passes as given.
		if ((defaultsMask & 2) != 0) {
			symbol = "";
		}
		return shareBusinessApi.queryImagesByPositionIds(positionIds, symbol);
	}
}
