package api2;

/**
 * Helpers that call TradeFinanceApi methods, replacing trailing arguments with defaults chosen by
 * bits in a mask.
 */
public final class TradeFinanceApiDefaults {
    /**
     * Bit 0x4 nulls tradeTime and bit 0x8 nulls securityCode, so a mask of 12 (0x4|0x8) nulls
     * both. A non-null defaultsMarker always throws.
     */
    public static com.draledor.network.rx.MainThreadObservable queryDeliverFareByOrderWithDefaults(com.dordevo.trade.net.TradeFinanceApi api, java.lang.String orderId, int direction, java.lang.Long tradeTime, java.lang.String securityCode, int defaultsMask, java.lang.Object defaultsMarker) {
        if (defaultsMarker != null) throw new java.lang.UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryDeliverFareByOrder");
        return api.queryDeliverFareByOrder(orderId, direction, ((defaultsMask & 0x4) != 0) ? null : tradeTime, ((defaultsMask & 0x8) != 0) ? null : securityCode);
    }

    /**
     * 0x100 forces orderBy to "1", and 0x200 and 0x400 null relateType and relateId. For example,
     * a mask of 0x300 gives orderBy "1" and relateType null but keeps relateId.
     */
    public static com.draledor.network.rx.MainThreadObservable queryFundJourListWithDefaults(com.dordevo.trade.net.TradeFinanceApi api, java.lang.String currencyCode, java.lang.String endDate, java.lang.String page, java.lang.String sinceId, int offset, java.lang.String pageSize, int fundJournalType, int orderAsk, java.lang.String orderBy, java.lang.String relateType, java.lang.String relateId, int defaultsMask, java.lang.Object defaultsMarker) {
        if (defaultsMarker != null) throw new java.lang.UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryFundJourList");
        return api.queryFundJourList(currencyCode, endDate, page, sinceId, offset, pageSize, fundJournalType, orderAsk, ((defaultsMask & 0x100) != 0) ? "1" : orderBy, ((defaultsMask & 0x200) != 0) ? null : relateType, ((defaultsMask & 0x400) != 0) ? null : relateId);
    }

    /**
     * 0x4 nulls entrustPrice and 0x8 nulls securityCode.
     */
    public static com.draledor.network.rx.MainThreadObservable queryStockIsHaveHoldingWithDefaults(com.dordevo.trade.net.TradeFinanceApi api, java.lang.String code, java.lang.String exchangeType, java.lang.String entrustPrice, okhttp3.RequestBody securityCode, int defaultsMask, java.lang.Object defaultsMarker) {
        if (defaultsMarker != null) throw new java.lang.UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryStockIsHaveHolding");
        return api.queryStockIsHaveHolding(code, exchangeType, ((defaultsMask & 0x4) != 0) ? null : entrustPrice, ((defaultsMask & 0x8) != 0) ? null : securityCode);
    }
}
