/*
 * Static accessors that each return a service object for one API interface by passing that
 * interface's class to ApiFactory.create. The class holds no fields, so any reuse or caching of
 * the created services is up to ApiFactory.
 */
package app.api.market;

import app.api2.ApiFactory;

import com.dordevo.quotes.net.FinToolsApi;
import com.dordevo.quotes.net.FinanceApi;
import com.dordevo.quotes.net.SingleSocialApi;

public final class ApiLocator {

    /**
     * AH股
     */
    public static AhkStockApi getAhkStockApi() {
        return ApiFactory.create(AhkStockApi.class);
    }

    /**
     * 券商
     */
    public static BrokerApi getBrokerApi() {
        return ApiFactory.create(BrokerApi.class);
    }

    /**
     * etf
     */
    public static EtfApi getEtfApi() {
        return ApiFactory.create(EtfApi.class);
    }

    /**
     * FinToolsApi, FinanceApi and SingleSocialApi come from the com.dordevo.quotes.net package;
     * every other interface returned here resolves in app.api.market.
     */
    public static FinToolsApi getFinToolsApi() {
        return ApiFactory.create(FinToolsApi.class);
    }

    /**
     * 财务
     */
    public static FinanceApi getFinanceApi() {
        return ApiFactory.create(FinanceApi.class);
    }

    public static HsgtApi getHsgtApi() {
        return ApiFactory.create(HsgtApi.class);
    }

    /**
     * Each getter from here down returns the interface in its signature, whatever its name
     * suggests; this one yields a StockDetailApi, so search by return type when looking for a
     * service.
     */
    public static StockDetailApi getMarketDataApi() {
        return ApiFactory.create(StockDetailApi.class);
    }

    public static FinanceApi2 getTradeDataApi() {
        return ApiFactory.create(FinanceApi2.class);
    }

    public static EtfMarketApi getNewsApi() {
        return ApiFactory.create(EtfMarketApi.class);
    }

    public static MarketInfoApi getBondApi() {
        return ApiFactory.create(MarketInfoApi.class);
    }

    public static FormShapeApi getOptionApi() {
        return ApiFactory.create(FormShapeApi.class);
    }

    public static QuoteService getFuturesApi() {
        return ApiFactory.create(QuoteService.class);
    }

    /**
     * 社区
     */
    public static SingleSocialApi getSingleSocialApi() {
        return ApiFactory.create(SingleSocialApi.class);
    }

    public static MarketApi getIpoApi() {
        return ApiFactory.create(MarketApi.class);
    }
}
