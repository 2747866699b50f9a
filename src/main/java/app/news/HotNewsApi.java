/*
 * Requests hot news by appending a fixed CMS path to AppConfig.pushToken and sending an
 * asynchronous POST with the caller's request body, an empty header map and the given callback.
 * The result reaches the caller only through that callback.
 */
package app.news;

import app.http.HttpClientManager;
import app.quotes.AppConfig;

import java.util.HashMap;

import callback.ResponseCallback;

public class HotNewsApi {

    /***
     * 获取热点新闻
     * @param request 请求参数
     * @param callback 回调
     */
    public static void fetchHotNews(Object request, ResponseCallback callback) {
        final StringBuffer strbuff = new StringBuffer()
                .append(AppConfig.pushToken)
                .append("/cms/content/important/news/red/hot");
        var headers = new HashMap<String, Object>();
        HttpClientManager.getInstance().postAsync(
                strbuff.toString(),
                request,
                headers,
                callback
        );
    }
}
