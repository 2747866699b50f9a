/*
 * Quote requests against AppConfig.hqBaseUrl. The two synchronous queries resolve their URL
 * through the single instance's inherited resolveUrl. The two async posts build the same kind of
 * URL by direct concatenation.
 */
package app.api2;

import com.draledor.stock.db.StockChangesBean;
import com.draledor.stock.tool.JsonParseUtil;

import java.util.HashMap;

import app.quotes.AppConfig;
import app.http.HttpClientManager;
import app.log.Logger;
import callback.ResponseCallback;

public final class StockHqApi extends BaseApi {

    /**
     * This instance exists so the static methods can use the inherited resolveUrl, which needs
     * getBaseUrl.
     */
    private final static StockHqApi instance = new StockHqApi();

    //查询股票信息
    public static String queryCurrentSehkEp() {
        String finalUrl = instance.resolveUrl("/hqBasic/queryCurrentSehkEpV2");

        // Blocks the calling thread, with an empty key and null params, and returns the raw
        // response text.
        return HttpClientManager.getInstance().postSyncDefault(finalUrl, "", null);
    }

    //查询证券变更
    public static StockChangesBean querySecurityChanges(String version) {
        String finalUrl = instance.resolveUrl("/hq/querySecurityChanges");
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("version", version);
        // Synchronous post with an empty key, 60 and the single "version" param. The call blocks
        // until it returns.
        String result = HttpClientManager.getInstance().postSync(finalUrl, "", 60, paramsBuilder.getParams());
        // Prints the URL and the raw body before parsing.
        Logger.printStdout("response url " + finalUrl + "\n" + result);
        return JsonParseUtil.parseObject(result, StockChangesBean.class);
    }

    private static String simpleQueryPath = "/hq/querySimpleBySecurityCodes";

    public static void querySimpleBySecurityCodes(String securityCodes, Object key, ResponseCallback responseCallback) {
        // Gives the same URL as resolveUrl for this relative path, since getBaseUrl also returns
        // hqBaseUrl.
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.hqBaseUrl);
        url.append(simpleQueryPath);
        HashMap<String, Object> params = new HashMap<>();
        params.put("securityCodes", securityCodes);
        HttpClientManager.getInstance().postAsync(url.toString(), key, params, responseCallback);
    }

    private static String recordAddPath = "/hq/recordStockBeAdd";

    public static void recordStockAdd(String securityCode, String dataType, Object key, ResponseCallback responseCallback) {
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.hqBaseUrl);
        url.append(recordAddPath);
        HashMap<String, Object> params = new HashMap<>();
        params.put("securityCode", securityCode);
        params.put("dataType", dataType);
        HttpClientManager.getInstance().postAsync(url.toString(), key, params, responseCallback);
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.hqBaseUrl;
    }
}
