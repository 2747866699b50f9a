package api2;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.net.FinToolsApi;
import com.dordevo.trade.net.FinanceAPI;
import com.dordevo.trade.net.FinanceBizApi;
import com.dordevo.trade.net.FuturesApi;
import com.dordevo.trade.net.HighPriorityAPI;
import com.dordevo.trade.net.TradeFinanceApi;
import com.dordevo.trade.net.TransSetApi;
import com.dordevo.trade.net.TransVipApi;

import app.api2.ApiFactory;

/**
 * Static accessors for trade API interfaces, each delegating to ApiFactory.create. Several
 * accessor names differ from the interface they return: tradeConfigApi returns TradeQueryApi,
 * orderApi returns QuotationApi, portfolioApi returns AccountApi and marketDataApi returns
 * GridBackTestApi. Choose by return type. This FinanceAPI is the trade.net one, not settings.net.
 */
@Instrumented
public final class TradeApiFactory {

    public static AccountStatusApi accountStatusApi() {
        return ApiFactory.create(AccountStatusApi.class);
    }

    public static FinToolsApi finToolsApi() {
        return ApiFactory.create(FinToolsApi.class);
    }

    public static FinanceAPI financeApi() {
        return ApiFactory.create(FinanceAPI.class);
    }

    public static FinanceBizApi financeBizApi() {
        return ApiFactory.create(FinanceBizApi.class);
    }

    public static HighPriorityAPI highPriorityApi() {
        return ApiFactory.create(HighPriorityAPI.class);
    }

    public static FuturesApi futuresApi() {
        return ApiFactory.create(FuturesApi.class);
    }

    public static TradeQueryApi tradeConfigApi() {
        return ApiFactory.create(TradeQueryApi.class);
    }

    public static QuotationApi orderApi() {
        return ApiFactory.create(QuotationApi.class);
    }

    public static TradeFinanceApi tradeFinanceApi() {
        return ApiFactory.create(TradeFinanceApi.class);
    }

    public static AccountApi portfolioApi() {
        return ApiFactory.create(AccountApi.class);
    }

    public static GridBackTestApi marketDataApi() {
        return ApiFactory.create(GridBackTestApi.class);
    }

    public static TransSetApi transSetApi() {
        return ApiFactory.create(TransSetApi.class);
    }

    public static TransVipApi transVipApi() {
        return ApiFactory.create(TransVipApi.class);
    }
}
