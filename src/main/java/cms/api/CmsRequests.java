/*
 * Sends asynchronous POST requests to four CMS endpoints. Each method joins AppConfig.pushToken
 * with a fixed path, puts its arguments into a parameter map, and passes URL, tag, map and
 * callback to the shared HttpClientManager. Results reach the caller only through the callback.
 */
package cms.api;

import app.http.HttpClientManager;
import app.quotes.AppConfig;
import callback.ResponseCallback;

import java.util.HashMap;

public class CmsRequests {
    /**
     * Public and non-final, so any reassignment changes the URL of every later call using it.
     */
    public static String investListPath = "/cms/invest/required/list";
    public static String snsQueryPath = "/cms/content/sns/v3/query";
    /**
     * 获取必投清单
     */
    public static void listRequiredInvest(int pageNum, int pageSize, int apiVersion, Object tag, ResponseCallback responseCallback) {
        // The URL is AppConfig.pushToken followed directly by the path, with no separator added.
        StringBuffer append = new StringBuffer().append(AppConfig.pushToken).append(investListPath);
        HashMap<String, Object> map = new HashMap<>();
        // Page number and size are sent as given, with no range check.
        map.put("pageSize", pageSize);
        map.put("pageNum", pageNum);
        map.put("apiVersion", apiVersion);

        HttpClientManager.getInstance().postAsync(append.toString(), tag, map, responseCallback);
    }

    /**
     * 查询社区内容
     */
    public static void querySnsContent(String cursor, String lastRequestTime, int apiVersion, Object tag, ResponseCallback responseCallback) {
        StringBuffer append = new StringBuffer().append(AppConfig.pushToken).append(snsQueryPath);
        HashMap<String, Object> map = new HashMap<>();
        // Both strings go into the map even when null.
        map.put("cursor", cursor);
        map.put("lastRequestTime", lastRequestTime);
        map.put("apiVersion", apiVersion);

        HttpClientManager.getInstance().postAsync(append.toString(), tag, map, responseCallback);
    }

    /**
     * 获取组合的栏目资讯
     */
    public static void queryColumnNews(String combiCode, String type, Object tag, ResponseCallback responseCallback) {
        StringBuffer append = new StringBuffer().append(AppConfig.pushToken).append("/cms/column/news");
        HashMap<String, Object> map = new HashMap<>();
        // The caller's combiCode is sent under the key combId.
        map.put("combId", combiCode);
        map.put("type", type);

        HttpClientManager.getInstance().postAsync(append.toString(), tag, map, responseCallback);
    }


    /**
     * 获取组合观点
     */
    public static void queryCombViews(String combiId, Object tag, ResponseCallback responseCallback) {
        StringBuffer append = new StringBuffer().append(AppConfig.pushToken).append("/cms/content/comb/views");
        HashMap<String, Object> map = new HashMap<>();
        // combiId uses the same combId key as queryColumnNews.
        map.put("combId", combiId);

        HttpClientManager.getInstance().postAsync(append.toString(), tag, map, responseCallback);
    }

}
