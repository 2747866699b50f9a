/*
 * Posts one paging request for the favorite list through HttpClientManager, and the reply reaches
 * the caller only through the ResponseCallback.
 */
package com.dordevo.me.net;

import app.quotes.AppConfig;
import app.http.HttpClientManager;
import callback.ResponseCallback;

import java.util.HashMap;

public final class FavoriteListApi {

    public static String favoriteListPath = "/cms/content/favoriteList";

    /**
     * The full URL is the AppConfig prefix followed by favoriteListPath. sinceId and pageSize go
     * into the parameter map as boxed numbers, and reqId is handed unchanged to postAsync.
     */
    public static void requestFavoriteList(
        long sinceId, 
        int pageSize, 
        String orderDirection, 
        Object reqId, 
        ResponseCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.pushToken).append(favoriteListPath);
        HashMap<String,Object> params = new HashMap<>();
        params.put("sinceId", sinceId);
        params.put("pageSize", pageSize);
        params.put("apiVersion",orderDirection);
        HttpClientManager.getInstance().postAsync(url.toString(), reqId, params, callback);
    }
}
