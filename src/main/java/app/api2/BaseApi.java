/*
 * Abstract base for hand-written request classes. A subclass supplies the base URL, and the
 * helpers join relative paths onto it, or onto the finance base URL, before posting form params or
 * uploading files through HttpClientManager's async calls. The shorter variants reuse the URL path
 * as the request key.
 */
package app.api2;

import com.dordevo.app.domain.DomainManager;
import app.http.HttpClientManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import callback.ResponseCallback;
import okhttp3.MediaType;

public abstract class BaseApi {

    /**
     * Joined to relative paths by plain concatenation, so the slash between base and path must
     * come from one side.
     */
    protected abstract String getBaseUrl();

    /**
     * Used only when isFinanceApi is true; subclasses may override it.
     */
    protected String getFinanceBaseUrl() {
        return DomainManager.getFinanceBaseUrl();
    }

    protected void sendRequest(String urlPath, Object key, HashMap<String, Object> params, ResponseCallback responseCallback) {
        String url = resolveUrl(urlPath);
        HttpClientManager.getInstance().postAsync(url, key, params, responseCallback);
    }

    protected void sendRequestFor(boolean isFinanceApi, String urlPath, Object key, HashMap<String, Object> params, ResponseCallback responseCallback) {
        String finalUrl = resolveUrlFor(isFinanceApi, urlPath);
        HttpClientManager.getInstance().postAsync(finalUrl, key, params, responseCallback);
    }

    /**
     * Uses urlPath as the request key.
     */
    protected void sendRequestWithParams(String urlPath, HashMap<String, Object> params, ResponseCallback responseCallback) {
        sendRequest(urlPath, urlPath, params, responseCallback);
    }

    protected void sendRequestForWithParams(boolean isFinanceApi, String urlPath, HashMap<String, Object> params, ResponseCallback responseCallback) {
        sendRequestFor(isFinanceApi, urlPath, urlPath, params, responseCallback);
    }

    protected void uploadFiles(String urlPath, Object key, HashMap<String, String> params, String fileName, List<File> files, MediaType mediaType, ResponseCallback responseCallback) {
        String url = resolveUrl(urlPath);
        HttpClientManager.getInstance().uploadFiles(url, key, params, fileName, files, mediaType, responseCallback);
    }

    protected void uploadImage(String urlPath, String tag, HashMap<String, String> params, String fileName, List<File> files, ResponseCallback responseCallback) {
        // Fixes the media type to image/jpeg and passes tag on as the request key.
        uploadFiles(urlPath, tag, params, fileName, files, MediaType.parse("image/jpeg"), responseCallback);
    }
    protected void uploadImageWithParams(String urlPath, HashMap<String, String> params, String fileName, List<File> files, ResponseCallback responseCallback) {
        uploadImage(urlPath, urlPath, params, fileName, files, responseCallback);
    }
    /**
     * The scheme check runs on a lowercased copy, so a null urlPath throws here. For example,
     * "/a/b" with isFinanceApi false becomes getBaseUrl() + "/a/b".
     */
    protected String resolveUrlFor(boolean isFinanceApi, String urlPath) {
        String sMethod = urlPath.toLowerCase();
        String finalUrl;
        if (sMethod.startsWith("http://") || sMethod.startsWith("https://")) {
            // 完整地址原样使用，避免改变路径和参数的大小写
            finalUrl = urlPath;
        } else {
            finalUrl = isFinanceApi ? (getFinanceBaseUrl() + urlPath) : (getBaseUrl() + urlPath);
        }
        return finalUrl;
    }

    protected String resolveUrl(String urlPath) {
        return resolveUrlFor(false, urlPath);
    }

    /**
     * Fluent builder for request params. getParams returns the builder's own map, so later put
     * calls also change a map already handed out.
     */
    public static class ParamsBuilder2 {
        final HashMap<String, Object> params;

        protected ParamsBuilder2() {
            params = new HashMap<>();
        }

        public static ParamsBuilder2 create() {
            return new ParamsBuilder2();
        }

        public HashMap<String, Object> getParams() {
            return params;
        }

        public ParamsBuilder2 put(String key, Object value) {
            params.put(key, value);
            return this;
        }
    }
}
