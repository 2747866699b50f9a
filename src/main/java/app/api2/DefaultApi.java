package app.api2;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.quotes.AppConfig;
import app.http.HttpClientManager;
import callback.ResponseCallback;
import okhttp3.MediaType;

public class DefaultApi extends BaseApi {
    protected static String withBaseUrl(String path) {
        return AppConfig.quoteBaseUrl + path;
    }

    protected static void requestAbsolute(String path, Object key, HashMap<String, Object> params, ResponseCallback responseCallback) {
        String lowerPath = path.toLowerCase();
        String uri = path;
        if (!lowerPath.startsWith("http://") && !lowerPath.startsWith("https://")) {
            uri = withBaseUrl(path);
        }
        HttpClientManager.getInstance().postAsync(uri, key, params, responseCallback);
    }

    protected static void requestWithParams(String path, HashMap<String, Object> params, ResponseCallback responseCallback) {
        requestAbsolute(path, path, params, responseCallback);
    }

    protected static void requestWithoutParams(String path, ResponseCallback responseCallback) {
        // Sends null params and uses the path as the key.
        requestAbsolute(path, path, null, responseCallback);
    }

    protected static void uploadAbsolute(String path, Object key, HashMap<String, String> params, String fileName, List<File> files, MediaType mediaType, ResponseCallback responseCallback) {
        String lowerPath = path.toLowerCase();
        String uri = path;
        if (!lowerPath.startsWith("http://") && !lowerPath.startsWith("https://")) {
            uri = withBaseUrl(path);
        }
        HttpClientManager.getInstance().uploadFiles(uri, key, params, fileName, files, mediaType, responseCallback);
    }

    @Override
    protected String getBaseUrl() {
        // Any call through BaseApi's resolveUrl or resolveUrlFor(false, ...) on this class ends
        // here with AbstractMethodError.
        throw new AbstractMethodError();
    }
}
