/*
 * Static shortcuts that return the factory's cached service for each listed interface through
 * ApiFactory.create. Repeated calls hand back the same instance until the factory evicts it for a
 * base URL change, after which the next call builds a new one.
 */
package app.api2;

import com.draledor.stock.net.api.FinanceApi;

public final class ApiProvider {
    public static ForumApi getForumApi() {
        return ApiFactory.create(ForumApi.class);
    }

    public static ServerTimeApi getServerTimeApi() {
        return ApiFactory.create(ServerTimeApi.class);
    }

    public static KeyPointApi getKeyPointApi() {
        return ApiFactory.create(KeyPointApi.class);
    }

    public static FinanceApi getFinanceApi() {
        return ApiFactory.create(FinanceApi.class);
    }

    public static ContentApi getContentApi() {
        return ApiFactory.create(ContentApi.class);
    }

    public static UserInfoApi getUserInfoApi() {
        return ApiFactory.create(UserInfoApi.class);
    }

    public static HomeApi getHomeApi() {
        return ApiFactory.create(HomeApi.class);
    }

    public static StockQuoteApi getStockQuoteApi() {
        return ApiFactory.create(StockQuoteApi.class);
    }
}
