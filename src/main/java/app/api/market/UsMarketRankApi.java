/*
 * Posts US ranking queries for the up/down list, ADR ranking and pre-IPO stocks through
 * HttpClientManager's callback-based postAsync. Each static method appends a path to
 * AppConfig.hqBaseUrl, fills a HashMap and hands it over with the callback.
 */
package app.api.market;

import app.api2.BaseApi;
import callback.ResponseCallback;
import app.quotes.AppConfig;
import app.http.HttpClientManager;

import java.util.HashMap;

public final class UsMarketRankApi extends BaseApi {

    private static final UsMarketRankApi INSTANCE = new UsMarketRankApi();

    /**
     * Gives this BaseApi subclass the hq host as its base URL.
     */
    @Override
    protected String getBaseUrl() {
        return AppConfig.hqBaseUrl;
    }

    /**
     * This path is static and not final, so reassigning it changes later queryPreIpo calls.
     */
    private static String preIpoPath = "/hq/queryStockPreIpo";

    public static void queryUsUpDownList(int offset, int limit, String order, String pType, Object ts, ResponseCallback callback) {
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(AppConfig.hqBaseUrl).append("/hq/queryPUpAndDownListUs");
        HashMap<String, Object> params = new HashMap<>();
        params.put("offset", offset);
        params.put("limit", limit);
        params.put("order", order);
        params.put("pType", pType);
        // The second argument is a fixed number that queryAdrRank also passes. queryPreIpo passes
        // its caller's type object there instead.
        HttpClientManager.getInstance().postAsync(urlBuilder.toString(), 16842961, params, callback);
    }

    /**
     * 查询adr排行
     */
    public static void queryAdrRank(String order, int offset, int limit, ResponseCallback callback) {
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(AppConfig.hqBaseUrl).append("/hq/queryAdrRank");
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", order);
        params.put("offset", offset);
        params.put("limit", limit);
        HttpClientManager.getInstance().postAsync(urlBuilder.toString(), 16842961, params, callback);
    }

    public static void queryPreIpo(Object type, ResponseCallback callback) {
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(AppConfig.hqBaseUrl).append(preIpoPath);
        HashMap<String, Object> params = new HashMap<>();
        // The map stays empty, so the request is identified only by the path and the type
        // argument.
        HttpClientManager.getInstance().postAsync(urlBuilder.toString(), type, params, callback);
    }

}
