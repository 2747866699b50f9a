/*
 * Posts add-favorite and remove-favorite requests for one content item. Both send contentId and
 * contentType to a URL made of AppConfig.pushToken followed by a path.
 */
package app.api2;

import java.util.HashMap;

import app.quotes.AppConfig;
import app.http.HttpClientManager;
import callback.ResponseCallback;

/**
 * 资讯接口
 */
public final class ContentFavoriteApi {
    /**
     * Both paths are public and non-final, so reassigning one changes the target of every later
     * call.
     */
    public static String addPath = "/cms/content/contentFavorite/add";//添加收藏
    public static String deletePath = "/cms/content/contentFavorite/delete";//删除收藏

    //添加收藏
    public static void addFavorite(String contentId, String contentType, Object key, ResponseCallback responseCallback) {
        // Plain concatenation with no separator added, so the slash comes from the path.
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.pushToken);
        url.append(addPath);
        HashMap<String, Object> params = new HashMap<>();
        params.put("contentId", contentId);
        params.put("contentType", contentType);
        HttpClientManager.getInstance().postAsync(url.toString(), key, params, responseCallback);
    }

    //删除收藏
    public static void removeFavorite(String contentId, String contentType, Object key, ResponseCallback responseCallback) {
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.pushToken);
        url.append(deletePath);
        HashMap<String, Object> params = new HashMap<>();
        params.put("contentId", contentId);
        params.put("contentType", contentType);
        HttpClientManager.getInstance().postAsync(url.toString(), key, params, responseCallback);
    }

}
