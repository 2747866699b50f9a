/*
 * Wraps the message-record endpoints as static calls. Each method joins the msg base from BaseUrls
 * with one path constant, fills a HashMap of form parameters and hands both to
 * HttpClientManager.postAsync, together with the caller's request id and callback. Results arrive
 * only through that ResponseCallback, and the methods themselves return nothing.
 */
package com.dordevo.message_center;

import com.dordevo.app.domain.BaseUrls;

import app.http.HttpClientManager;

import java.util.HashMap;
import java.util.Map;

import callback.ResponseCallback;

public class MessageRecordApi {

    /**
     * These relative paths are appended to the msg base URL by the methods below.
     */
    public static String latestPath = "/msg/record/latest";
    public static String listPath = "/msg/record/list";
    public static String clearByTypePath = "/msg/record/clearMsgByMsgType";
    public static String readAllPath = "/msg/record/readAll";
    public static String deleteByIdPath = "/msg/record/delMsgByMsgId";

    /**
     * Sends an empty parameter map, so the path alone selects the read-all action.
     */
    public static void markAllRead(Object requestId, ResponseCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append(BaseUrls.INSTANCE.getMsg()).append(readAllPath);
        HashMap<String, Object> params = new HashMap<>();
        HttpClientManager.getInstance().postAsync(url.toString(), requestId, params, callback);
    }

    /**
     * This is the only call here that sends a fixed version value.
     */
    public static void queryLatestMessages(Object requestId, ResponseCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append(BaseUrls.INSTANCE.getMsg()).append(latestPath);
        HashMap<String, Object> params = new HashMap<>();
        params.put("version", "1");
        HttpClientManager.getInstance().postAsync(url.toString(), requestId, params, callback);
    }

    /**
     * Delegates with a null version, so the map still holds a version key with a null value. How
     * that value is encoded is left to HttpClientManager.
     */
    public static void queryMessages(String sinceId, int pageSize, int type,
                                     Object requestId, ResponseCallback callback) {
        queryMessagesWithVersion(sinceId, pageSize, type, null, requestId, callback);
    }

    public static void queryMessagesWithVersion(String sinceId, int pageSize, int type,
                                                String version, Object requestId, ResponseCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append(BaseUrls.INSTANCE.getMsg()).append(listPath);
        HashMap<String, Object> params = new HashMap<>();
        params.put("sinceId", sinceId);
        // pageSize is sent under the key limit.
        params.put("limit", pageSize);
        params.put("type", type);
        params.put("version", version);
        HttpClientManager.getInstance().postAsync(url.toString(), requestId, params, callback);
    }

    /**
     * Deletes a single record identified by its id string.
     */
    public static void deleteMessage(String msgId, Object requestId, ResponseCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append(BaseUrls.INSTANCE.getMsg()).append(deleteByIdPath);
        HashMap<String, Object> params = new HashMap<>();
        params.put("msgId", msgId);
        HttpClientManager.getInstance().postAsync(url.toString(), requestId, params, callback);
    }

    /**
     * Clears all records of one numeric type, the same kind of type value that queryMessages
     * sends.
     */
    public static void clearMessagesByType(int type, Object requestId, ResponseCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append(BaseUrls.INSTANCE.getMsg()).append(clearByTypePath);
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        HttpClientManager.getInstance().postAsync(url.toString(), requestId, params, callback);
    }
}
