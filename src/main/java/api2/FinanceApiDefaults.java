/*
 * Adapts FinanceAPI calls that have optional arguments. Each static method takes the api, every
 * argument, a bit mask of omitted arguments and a marker. Set bits replace the matching argument
 * with its default (null, 1 or 2) before the call, and any bit a method has no default for is
 * ignored. The marker must be null, or the method throws UnsupportedOperationException and the api
 * is never called.
 */
package api2;

import com.dordevo.trade.net.FinanceAPI;
import com.draledor.network.rx.MainThreadObservable;

/**
 * FinanceAPI 默认参数调用
 */
public final class FinanceApiDefaults {

    /**
     * Bit i of defaultsMask marks the i-th argument after api as omitted, and that argument then
     * takes its default. Here bit 5 (0b100000) covers marketType, assetEncrypt being index 0. A non-null
     * defaultsMarker always throws.
     */
    public static MainThreadObservable getInterestListDefaults(
            FinanceAPI api, String assetEncrypt, String uid, String classifyType, int page,
            int pageSize, String marketType, int defaultsMask, Object defaultsMarker
    ) {
        // Only bit 5 is read here, so with any mask the first five arguments reach the api exactly
        // as passed.
        if ((defaultsMask & 0b100000) != 0) {
            marketType = null;
        }
        if (defaultsMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getInterestList");
        } else {
            return api.getInterestList(assetEncrypt, uid, classifyType, page, pageSize, marketType);
        }
    }

    /**
     * Counting from marketType as index 0, bit 4 sets entrustAmount to 1, bit 5 nulls entrustPrice
     * and bit 6 nulls entrustBs. For example, mask 0b1010000 sends amount 1, the given price and a
     * null entrustBs.
     */
    public static MainThreadObservable queryBuyingPowerModifyDefaults(
            FinanceAPI api, String marketType, String securityCode, String dataType, String assetEncrypt,
            Integer entrustAmount, String entrustPrice, Integer entrustBs, int defaultsMask, Object defaultsMarker
    ) {
        if ((defaultsMask & 0b010000) != 0) {
            entrustAmount = 1;
        }
        if ((defaultsMask & 0b100000) != 0) {
            entrustPrice = null;
        }
        if ((defaultsMask & 0b1000000) != 0) {
            entrustBs = null;
        }
        // The marker is checked after the defaults are applied, but a non-null marker still throws
        // before any request is made.
        if (defaultsMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryBuyingPowerForModifyOrder");
        } else {
            return api.queryBuyingPowerForModifyOrder(marketType, securityCode, dataType, assetEncrypt, entrustAmount, entrustPrice, entrustBs);
        }
    }

    /**
     * Arguments count from securityCode as index 0, so strategyType (index 3) has no default. Bits
     * 4 to 7 set entrustAmount to 1 and null entrustPrice, entrustBs and assetEncrypt. Mask
     * 0b10000000 alone changes only assetEncrypt.
     */
    public static MainThreadObservable queryBuyingPowerPlaceDefaults(
            FinanceAPI api, String securityCode, String marketType, String dataType, Integer strategyType,
            Integer entrustAmount, String entrustPrice, Integer entrustBs, String assetEncrypt, int defaultsMask, Object defaultsMarker
    ) {
        if ((defaultsMask & 0b010000) != 0) {
            entrustAmount = 1;
        }
        if ((defaultsMask & 0b100000) != 0) {
            entrustPrice = null;
        }
        if ((defaultsMask & 0b1000000) != 0) {
            entrustBs = null;
        }
        if ((defaultsMask & 0b10000000) != 0) {
            assetEncrypt = null;
        }
        if (defaultsMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryBuyingPowerForPlaceOrder");
        } else {
            return api.queryBuyingPowerForPlaceOrder(securityCode, marketType, dataType, strategyType, entrustAmount, entrustPrice, entrustBs, assetEncrypt);
        }
    }

    /**
     * Bit 1 sets pageIndex to 1 and bit 2 sets pageSize to 1. For example, mask 0b110 requests
     * page 1 with one entry per page, whatever values were passed.
     */
    public static MainThreadObservable queryCancelListDefaults(
            FinanceAPI api, String assetEncrypt, int pageIndex, int pageSize, int defaultsMask, Object defaultsMarker
    ) {
        if ((defaultsMask & 0b010) != 0) {
            pageIndex = 1;
        }
        if ((defaultsMask & 0b100) != 0) {
            pageSize = 1;
        }
        if (defaultsMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryCancelList");
        } else {
            return api.queryCancelList(assetEncrypt, pageIndex, pageSize);
        }
    }

    /**
     * Only bit 7 is read. pageSize is index 7 counting from outsideFundAccountNo, and it becomes 1
     * when the bit is set.
     */
    public static MainThreadObservable queryCapitalRecordDefaults(
            FinanceAPI api, String outsideFundAccountNo, int bankType, int operatorType, String startDate,
            String endDate, String assetEncrypt, int page, int pageSize, int defaultsMask, Object defaultsMarker
    ) {
        if (defaultsMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryCapitalRecordList");
        } else {
            // The default is chosen inline in the argument list, so mask 0b10000000 with pageSize
            // 20 sends 1, and mask 0 sends 20.
            return api.queryCapitalRecordList(outsideFundAccountNo, bankType, operatorType, startDate, endDate, assetEncrypt, page, ((defaultsMask & 0b10000000) != 0) ? 1 : pageSize);
        }
    }

    /**
     * pageSize is index 2 after assetEncrypt and conditionOrderNo, and bit 2 sets it to 2 rather
     * than 1.
     */
    public static MainThreadObservable queryCondOrderDefaults(
            FinanceAPI api, String assetEncrypt, String conditionOrderNo, int pageSize, int defaultsMask, Object defaultsMarker
    ) {
        if ((defaultsMask & 0b100) != 0) {
            pageSize = 2;
        }
        if (defaultsMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryCondOrderDetail");
        } else {
            return api.queryCondOrderDetail(assetEncrypt, conditionOrderNo, pageSize);
        }
    }
}
