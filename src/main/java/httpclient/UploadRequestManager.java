/*
 * Adapts an upload's loosely typed arguments to what HttpClientManager.uploadFileMap takes: the
 * files map is narrowed to a map of File values and the params map is copied into a new HashMap,
 * then one call is made. The single instance has no fields, so calls share no state.
 */
package httpclient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.http.HttpClientManager;
import callback.ResponseCallback;
import okhttp3.MediaType;

/**
 * Multipart file uploads on the shared client (HttpClientManager.uploadFileMap). Only File values
 * of the files map are sent; other values are skipped.
 */
public final class UploadRequestManager {
    private static final UploadRequestManager INSTANCE = new UploadRequestManager();

    private UploadRequestManager() {
    }

    public static UploadRequestManager getInstance() {
        return INSTANCE;
    }

    public void uploadFileMap(String url, Object tag, Map<String, String> params, Map<String, Object> files,
                              MediaType mediaType, ResponseCallback<?> callback) {
        // A fresh map, so the caller's files map is never changed; a null value fails instanceof
        // and is dropped, and a map with no File values still goes on as an empty fileMap.
        HashMap<String, File> fileMap = new HashMap<>();
        // files must not be null, as entrySet() would throw before any request is made.
        for (Map.Entry<String, Object> entry : files.entrySet()) {
            if (entry.getValue() instanceof File) {
                fileMap.put(entry.getKey(), (File) entry.getValue());
            }
        }
        // A null params map throws here, in the HashMap copy constructor, before the upload
        // starts.
        HttpClientManager.getInstance().uploadFileMap(url, tag, new HashMap<>(params), fileMap, mediaType, callback);
    }
}
