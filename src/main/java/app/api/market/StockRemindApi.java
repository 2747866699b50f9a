/*
 * Sends stock-reminder and member-preference requests through callbacks instead of Retrofit. Most
 * static methods append a path to AppConfig.quoteBaseUrl at call time, put their arguments in a
 * HashMap and hand both to HttpClientManager's postAsync with the callback. queryRemindInfoPage
 * instead passes a relative path and a ParamsBuilder2 map to the inherited sendRequestWithParams
 * on the shared instance. queryPreference delegates to AccountApi. No method returns a value, so
 * results arrive only through the callback.
 */
package app.api.market;

import app.api2.AccountApi;
import app.api2.BaseApi;
import app.quotes.AppConfig;
import app.http.HttpClientManager;
import app.network.BeanCallback;
import app.network.ResponseCallback;
import com.draledor.common.domain.BaseBean;
import com.draledor.stock.bean.remind.RemindInfoBean;
import com.draledor.stock.bean.remind.RemindlistBean;

import java.util.HashMap;
import java.util.List;

public class StockRemindApi extends BaseApi {

    /**
     * The public methods are static, so this single instance exists to reach the instance method
     * sendRequestWithParams.
     */
    private static final StockRemindApi INSTANCE = new StockRemindApi();

    /**
     * These paths are public, static and not final. Reassigning one changes the endpoint for every
     * later call. queryRemindPath names the same endpoint that FinanceApi2.queryStockRemind posts
     * to.
     */
    public static String saveRemindPath = "/stockRemind/saveRemind";
    public static String queryRemindPath = "/stockRemind/queryStockRemind";
    public static String deleteRemindPath = "/stockRemind/delete";
    public static String deleteRemindInfoPath = "/stockRemind/v2/deleteStockRemindInfo";
    public static String queryPrefAndBindPath = "/memberpref/queryPrefAndBind";


    /**
     * Gives this BaseApi subclass the quote host as its base URL.
     */
    @Override
    protected String getBaseUrl() {
        return AppConfig.quoteBaseUrl;
    }

    /**
     * 保存股票提醒
     */
    public static void saveRemind(String reminds, String remindFreq, String dataType, String stockCode, final BeanCallback<BaseBean> callback){
        // AppConfig.quoteBaseUrl is read on every call, so a change to it applies to the next
        // request. The append adds no separator, so base and path are joined exactly as they
        // stand.
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(AppConfig.quoteBaseUrl).append(saveRemindPath);
        HashMap<String,Object>params = new HashMap<>();
        params.put("reminds",reminds);
        params.put("remindFreq", remindFreq);
        params.put("dataType", dataType);
        params.put("stockCode", stockCode);
        // The second argument is an empty string here and in the other reminder methods, while
        // queryGraphIndex and setGraphIndex pass null there.
        HttpClientManager.getInstance().postAsync(urlBuilder.toString(),"",params,callback);
    }

    /**
     * 删除
     */
    public static void deleteRemind(String remindIds, final BeanCallback<BaseBean> callback){
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(AppConfig.quoteBaseUrl).append(deleteRemindPath);
        HashMap<String,Object>params = new HashMap<>();
        params.put("remindIds",remindIds);
        HttpClientManager.getInstance().postAsync(urlBuilder.toString(),"",params,callback);
    }

    /**
     * Deletes reminders by stock code and data type, whereas deleteRemind deletes by a string of
     * reminder ids.
     */
    public static void deleteRemindInfo(String stockCode, String dataType, final BeanCallback<BaseBean> callback){
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(AppConfig.quoteBaseUrl).append(deleteRemindInfoPath);
        HashMap<String,Object>params = new HashMap<>();
        params.put("stockCode",stockCode);
        params.put("dataType", dataType);
        HttpClientManager.getInstance().postAsync(urlBuilder.toString(),"",params,callback);
    }

    /**
     * 已经设置的提醒列表查询
     */
    public static void queryRemindList(String stockCode, String dataType, final BeanCallback<RemindlistBean> callback){
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(AppConfig.quoteBaseUrl).append(queryRemindPath);
        HashMap<String,Object>params = new HashMap<>();
        params.put("stockCode",stockCode);
        params.put("dataType", dataType);
        HttpClientManager.getInstance().postAsync(urlBuilder.toString(),"",params,callback);
    }

    /**
     * Posts three string preference and binding fields to queryPrefAndBindPath.
     */
    public static void queryPrefAndBind(String prefType,String thirdType, String thirdAppType,final BeanCallback callback){
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(AppConfig.quoteBaseUrl).append(queryPrefAndBindPath);
        HashMap<String,Object>params = new HashMap<>();
        params.put("prefType",prefType);
        params.put("thirdType",thirdType);
        params.put("thirdAppType",thirdAppType);
        HttpClientManager.getInstance().postAsync(urlBuilder.toString(),"",params,callback);
    }

    /**
     * Forwards all three arguments unchanged to AccountApi.queryAdImages. The callback type is the
     * fully qualified callback.ResponseCallback, which differs from the
     * app.network.ResponseCallback imported here.
     */
    public static void queryPreference(int prefType, Object prefValue, callback.ResponseCallback callback) {
        AccountApi.queryAdImages(prefType, prefValue, callback);
    }

    /**
     * 获取用户偏好
     */
    public static void queryGraphIndex(int prefType, String indexType, callback.ResponseCallback callback) {
        // This path is a literal, not a field. It is the same endpoint that
        // MarketInfoApi.queryGraphIndex reaches through Retrofit.
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(AppConfig.quoteBaseUrl).append("/memberpref/queryGraphIndex");
        HashMap<String, Object> params = new HashMap<>();
        params.put("prefType", prefType);
        params.put("indexType", indexType);
        HttpClientManager.getInstance().postAsync(urlBuilder.toString(), null, params, callback);
    }

    /**
     * 查询提醒 分页
     */
    public static void queryRemindInfoPage(
            int marketType,
            int queryRemindCount,
            int pageNo,
            int pageSize,
            ResponseCallback<List<RemindInfoBean>> callback
    ) {

        // Each put returns the builder, so the four int fields chain into one map that getParams
        // hands on.
        ParamsBuilder2 params = ParamsBuilder2
                .create()
                .put("marketType", marketType)
                .put("queryRemindCount", queryRemindCount)
                .put("pageNo", pageNo)
                .put("pageSize", pageSize);

        // Only the relative path is given here, unlike the absolute URLs built by the other
        // methods.
        INSTANCE.sendRequestWithParams("/stockRemind/v2/queryStockRemindInfoPage", params.getParams(), callback);
    }

    /**
     * 设置偏好
     */
    public static void setGraphIndex(int prefType, String indexType, String prefValue, callback.ResponseCallback callback) {
        // Posts the same two fields as queryGraphIndex plus prefValue, to the set endpoint.
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(AppConfig.quoteBaseUrl).append("/memberpref/setGraphIndex");
        HashMap<String, Object> params = new HashMap<>();
        params.put("prefType", prefType);
        params.put("indexType", indexType);
        params.put("prefValue", prefValue);
        HttpClientManager.getInstance().postAsync(urlBuilder.toString(), null, params, callback);
    }

}
