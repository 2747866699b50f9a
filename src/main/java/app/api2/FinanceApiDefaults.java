/*
 * Calls FinanceApi.queryLastDayEntrustList with defaults taken from a bit mask. Bit 8 nulls
 * requestBody and bit 16 nulls extra, so a mask of 24 nulls both; first, second and number always
 * pass through, and a non-null superMarker throws.
 */
package app.api2;

import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.net.api.FinanceApi;

import okhttp3.RequestBody;

public final class FinanceApiDefaults {
    public static MainThreadObservable queryLastDayEntrustList(FinanceApi receiver, String first, String second, int number, RequestBody requestBody, String extra, int defaultMask, Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryLastDayEntrustList");
        }
        if ((defaultMask & 8) != 0) {
            requestBody = null;
        }
        if ((defaultMask & 16) != 0) {
            extra = null;
        }
        return receiver.queryLastDayEntrustList(first, second, number, requestBody, extra);
    }
}
