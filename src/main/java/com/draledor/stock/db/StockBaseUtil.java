/*
 * Static helpers that work out real-time information for any StockBase.
 */
package com.draledor.stock.db;

import androidx.annotation.Nullable;

import com.draledor.common.tools.ReflectionCache;

import router.ProviderHub;

public final class StockBaseUtil {

    @Nullable
    public static String resolveRealTime(StockBase bean) {
        return ReflectionCache.INSTANCE.getRealTime(bean);
    }

    /**
     * Sends the data type as a decimal string, together with the code and the possibly null
     * real-time value, to the quotes provider, which makes the decision.
     */
    public static boolean isRealTimeAvailable(StockBase bean) {
        String realTime = bean.getRealTime();
        return ProviderHub.getQuotesCommonProvider()
                .isRealTimeQuote(Integer.toString(bean.getDataType()),
                        bean.getStockCode(),
                        realTime);
    }
}
