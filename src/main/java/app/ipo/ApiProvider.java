/*
 * Central access point for the IPO module's Retrofit service interfaces. Each getter hands its
 * interface class to ApiFactory.create and returns whatever that builds, holding no state of its
 * own.
 */
package app.ipo;

import com.dordevo.ipo.net.FinanceApi;
import com.dordevo.ipo.net.TradeFinanceApi;

import app.api2.ApiFactory;

public final class ApiProvider {
    public static FinanceApi getFinanceApi() {
        return ApiFactory.create(FinanceApi.class);
    }

    public static MessageApi getMessageApi() {
        return ApiFactory.create(MessageApi.class);
    }

    public static StockApi getStockApi() {
        return ApiFactory.create(StockApi.class);
    }

    public static TenderTableApi getTenderTableApi() {
        return ApiFactory.create(TenderTableApi.class);
    }

    public static TradeFinanceApi getTradeFinanceApi() {
        return ApiFactory.create(TradeFinanceApi.class);
    }
}
