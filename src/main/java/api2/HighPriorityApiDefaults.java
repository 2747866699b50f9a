package api2;

import com.dordevo.trade.net.HighPriorityAPI;
import com.draledor.network.rx.MainThreadObservable;

/**
 * HighPriorityAPI 默认参数调用
 */
public final class HighPriorityApiDefaults {

    /**
     * Bit i of $mask marks argument i after $this as omitted. Bit 1 defaults extDataType to null.
     * A non-null $handler always throws.
     */
    public static MainThreadObservable queryExtFundDefaults(
            HighPriorityAPI $this, String exchangeNo, String extDataType, int $mask, Object $handler
    ) {
        if (($mask & 0b010) != 0) {
            extDataType = null;
        }
        if ($handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryExtFundInfo");
        } else {
            return $this.queryExtFundInfo(exchangeNo, extDataType);
        }
    }

    /**
     * Argument indices: assetEncrypt 0, secuCode 1, strategyType 2, start 3, holdType 4, page 5,
     * pageSize 6. Bit 1 nulls secuCode, and bits 5 and 6 set page and pageSize to 1. Mask
     * 0b1100010 applies all three.
     */
    public static MainThreadObservable queryHoldsDefaults(
            HighPriorityAPI $this, String assetEncrypt, String secuCode, int strategyType, int start,
            int holdType, int page, int pageSize, int $mask, Object $handler
    ) {
        if (($mask & 0b010) != 0) {
            secuCode = null;
        }
        if (($mask & 0b100000) != 0) {
            page = 1;
        }
        if (($mask & 0b1000000) != 0) {
            pageSize = 1;
        }
        if ($handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryHoldsList");
        } else {
            return $this.queryHoldsList(assetEncrypt, secuCode, strategyType, start, holdType, page, pageSize);
        }
    }

    /**
     * Bit 3 (0b1000) covers secuAbbr, the fourth argument after $this, and defaults it to null.
     */
    public static MainThreadObservable queryTotalMarketCapDefaults(
            HighPriorityAPI $this, String uid, String assetEncrypt, String marketType, String secuAbbr,
            int $mask, Object $handler
    ) {
        if (($mask & 0b1000) != 0) {
            secuAbbr = null;
        }
        if ($handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryTotalMarketCap");
        } else {
            return $this.queryTotalMarketCap(uid, assetEncrypt, marketType, secuAbbr);
        }
    }
}
