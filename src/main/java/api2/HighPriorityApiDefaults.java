/*
 * Adapts HighPriorityAPI calls that have optional arguments. Bit i of defaultsMask, counting the
 * arguments after api from 0, replaces that argument with its default before the call. A non-null
 * defaultsMarker throws UnsupportedOperationException without calling the api.
 */
package api2;

import com.dordevo.trade.net.HighPriorityAPI;
import com.draledor.network.rx.MainThreadObservable;

/**
 * HighPriorityAPI 默认参数调用
 */
public final class HighPriorityApiDefaults {

    /**
     * Bit i of defaultsMask marks argument i after api as omitted. Bit 1 defaults extDataType to
     * null. A non-null defaultsMarker always throws.
     */
    public static MainThreadObservable queryExtFundDefaults(
            HighPriorityAPI api, String exchangeNo, String extDataType, int defaultsMask, Object defaultsMarker
    ) {
        if ((defaultsMask & 0b010) != 0) {
            extDataType = null;
        }
        if (defaultsMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryExtFundInfo");
        } else {
            return api.queryExtFundInfo(exchangeNo, extDataType);
        }
    }

    /**
     * assetEncrypt is index 0, so bit 1 nulls secuCode, bit 5 sets page to 1 and bit 6 sets
     * pageSize to 1. strategyType, start and holdType have no default. Example: mask 0b1100000
     * keeps secuCode and requests page 1 with pageSize 1.
     */
    public static MainThreadObservable queryHoldsDefaults(
            HighPriorityAPI api, String assetEncrypt, String secuCode, int strategyType, int start,
            int holdType, int page, int pageSize, int defaultsMask, Object defaultsMarker
    ) {
        if ((defaultsMask & 0b010) != 0) {
            secuCode = null;
        }
        if ((defaultsMask & 0b100000) != 0) {
            page = 1;
        }
        if ((defaultsMask & 0b1000000) != 0) {
            pageSize = 1;
        }
        // The marker is checked only after the defaults are applied, yet a non-null marker still
        // throws before any request is made.
        if (defaultsMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryHoldsList");
        } else {
            return api.queryHoldsList(assetEncrypt, secuCode, strategyType, start, holdType, page, pageSize);
        }
    }

    /**
     * Bit 3 (0b1000) covers secuAbbr, the fourth argument after api, and defaults it to null.
     */
    public static MainThreadObservable queryTotalMarketCapDefaults(
            HighPriorityAPI api, String uid, String assetEncrypt, String marketType, String secuAbbr,
            int defaultsMask, Object defaultsMarker
    ) {
        if ((defaultsMask & 0b1000) != 0) {
            secuAbbr = null;
        }
        if (defaultsMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryTotalMarketCap");
        } else {
            return api.queryTotalMarketCap(uid, assetEncrypt, marketType, secuAbbr);
        }
    }
}
