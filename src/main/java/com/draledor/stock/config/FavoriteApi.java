/*
 * Posts a request for the user's favorites and hands the parsed MyinfoBean to the callback.
 */
package com.draledor.stock.config;

import com.draledor.stock.bean.MyinfoBean;

import app.http.HttpClientManager;
import app.quotes.AppConfig;
import net.valnelor.JsonResponseCallback;

import java.util.HashMap;

public class FavoriteApi {

    public static String favoritePath = "/cms/content/favoriteInfo";

    public static void fetchFavorites(JsonResponseCallback<MyinfoBean> cb) {
        // The URL is AppConfig.pushToken followed by favoritePath; the body is an empty string and
        // the only header is apiVersion set to 1.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(AppConfig.pushToken);
        stringBuffer.append(favoritePath);
        HashMap<String, Object> header = new HashMap<>();
        header.put("apiVersion", "1");

        HttpClientManager.getInstance().postAsync(stringBuffer.toString(), "", header, cb);
    }
}
