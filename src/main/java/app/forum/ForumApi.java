/*
 * Static request helpers for forum reactions ("attitude" create, destroy and exists), paged status
 * timelines, a simple quote lookup and a stock-guess submission. Most methods build parameters
 * with ParamsBuilder2 and send them through the shared instance's sendRequestWithParams.
 * querySimpleQuotes and submitStockGuess instead build a full URL themselves and post through
 * HttpClientManager. The paged methods treat a cursor of "0" as the first page and leave the
 * cursor out of the request in that case.
 */
package app.forum;

import android.text.TextUtils;

import com.dordevo.platformcomm.platform.bean.Attitude;
import com.dordevo.platformcomm.platform.bean.CancelResult;

import app.api2.BaseApi;
import app.http.HttpClientManager;
import app.network.ResponseCallback;
import app.quotes.AppConfig;
import net.valnelor.JsonResponseCallback;

import java.util.HashMap;

public class ForumApi extends BaseApi {
    /**
     * This single shared instance carries every ParamsBuilder2-based request, so those requests
     * all go through this class's getBaseUrl override.
     */
    protected static final ForumApi instance = new ForumApi();

    /**
     * Fixes type to "1". cancelAttitudeByType sends the same request to the same path with a
     * caller-supplied type.
     */
    public static void cancelAttitude(String statusId, ResponseCallback<CancelResult> callback) {
        ParamsBuilder2 builder = ParamsBuilder2.create()
                .put("id", statusId)
                .put("type", "1");
        instance.sendRequestWithParams("/forum-v2/attitude/destroy", builder.getParams(), callback);
    }

    public static void cancelAttitudeByType(String affairId, String affairType, ResponseCallback<CancelResult> callback) {
        ParamsBuilder2 builder = ParamsBuilder2.create()
                .put("id", affairId)
                .put("type", affairType);
        instance.sendRequestWithParams("/forum-v2/attitude/destroy", builder.getParams(), callback);
    }

    /**
     * Create counterpart of cancelAttitude: same id and type "1" parameters, but a different path
     * and an Attitude callback.
     */
    public static void createAttitude(String statusId, JsonResponseCallback<Attitude> callback) {
        ParamsBuilder2 builder = ParamsBuilder2.create()
                .put("id", statusId)
                .put("type", "1");
        instance.sendRequestWithParams("/forum-v2/attitude/create", builder.getParams(), callback);
    }

    public static void createAttitudeByType(String affairId, String affairType, JsonResponseCallback<Attitude> callback) {
        ParamsBuilder2 builder = ParamsBuilder2.create()
                .put("id", affairId)
                .put("type", affairType);
        instance.sendRequestWithParams("/forum-v2/attitude/create", builder.getParams(), callback);
    }

    public static void getAllStatuses(int offset, int limit, String cursor, callback.ResponseCallback callback) {
        ParamsBuilder2 builder = ParamsBuilder2.create()
                .put("igonreQuotesInfo", "1")
                .put("limit", limit);
        // A cursor of "0" sends only igonreQuotesInfo and limit. A cursor of "abc" adds
        // cursor=abc. TextUtils.equals treats null as unequal to "0", so a null cursor is also
        // passed to put.
        if (!TextUtils.equals("0", cursor)) {
            builder.put("cursor", cursor);
        }
        instance.sendRequestWithParams("/forum/status/v2/all", builder.getParams(), callback);
    }

    /**
     * statusIds travels as one string under "ids". The three exists methods differ only in type:
     * "1" here, the caller's value in checkAttitudeExistsByType, and "0" in
     * checkAttitudeExistsType0.
     */
    public static void checkAttitudeExists(String statusIds, callback.ResponseCallback callback) {
        ParamsBuilder2 builder = ParamsBuilder2.create()
                .put("type", "1")
                .put("ids", statusIds);
        instance.sendRequestWithParams("/forum-v2/attitude/exists", builder.getParams(), callback);
    }

    public static void checkAttitudeExistsByType(String ids, String type, callback.ResponseCallback callback) {
        ParamsBuilder2 builder = ParamsBuilder2.create()
                .put("type", type)
                .put("ids", ids);
        instance.sendRequestWithParams("/forum-v2/attitude/exists", builder.getParams(), callback);
    }

    public static void checkAttitudeExistsType0(String statusIds, callback.ResponseCallback callback) {
        String type = "0";
        ParamsBuilder2 builder = ParamsBuilder2.create()
                .put("type", type)
                .put("ids", statusIds);
        instance.sendRequestWithParams("/forum-v2/attitude/exists", builder.getParams(), callback);
    }

    public static void getMyStatuses(String cursor, int offset, int limit, callback.ResponseCallback callback) {
        ParamsBuilder2 builder = ParamsBuilder2.create()
                .put("igonreQuotesInfo", "1")
                .put("limit", limit);
        if (!TextUtils.equals("0", cursor)) {
            builder.put("cursor", cursor);
        }
        instance.sendRequestWithParams("/forum/status/v2/byMe", builder.getParams(), callback);
    }

    /**
     * Unlike the other status feeds, this one sends offset together with limit and, when the
     * cursor is not "0", the cursor.
     */
    public static void getOptionalStockStatuses(int offset, int limit, String cursor, callback.ResponseCallback callback) {
        ParamsBuilder2 builder = ParamsBuilder2.create()
                .put("igonreQuotesInfo", "1")
                .put("limit", limit)
                .put("offset", offset);
        if (!TextUtils.equals("0", cursor)) {
            builder.put("cursor", cursor);
        }
        instance.sendRequestWithParams("/forum/status/v2/optionalStock", builder.getParams(), callback);
    }

    /**
     * The userTimeLine methods share one path. This one sends statusType 4, getUserStatusesType2
     * sends statusType 2, and getUserTimeLine sends no statusType but adds apiVersion 1.
     */
    public static void getUserStatusesType4(int limit, int feature, String cursor, callback.ResponseCallback callback) {
        ParamsBuilder2 builder = ParamsBuilder2.create()
                .put("limit", limit)
                .put("statusType", 4)
                .put("feature", feature);
        if (!TextUtils.equals("0", cursor)) {
            builder.put("cursor", cursor);
        }
        instance.sendRequestWithParams("/forum-v2/status/userTimeLine", builder.getParams(), callback);
    }

    public static void getUserStatusesType2(int limit, int feature, String cursor, callback.ResponseCallback callback) {
        ParamsBuilder2 builder = ParamsBuilder2.create()
                .put("limit", limit)
                .put("statusType", 2)
                .put("feature", feature);
        if (!TextUtils.equals("0", cursor)) {
            builder.put("cursor", cursor);
        }
        instance.sendRequestWithParams("/forum-v2/status/userTimeLine", builder.getParams(), callback);
    }

    public static void getUserTimeLine(int limit, int feature, String cursor, callback.ResponseCallback callback) {
        ParamsBuilder2 builder = ParamsBuilder2.create()
                .put("limit", limit)
                .put("feature", feature)
                .put("apiVersion", 1);
        if (!TextUtils.equals("0", cursor)) {
            builder.put("cursor", cursor);
        }
        instance.sendRequestWithParams("/forum-v2/status/userTimeLine", builder.getParams(), callback);
    }

    public static void getVipStatuses(int offset, int limit, String cursor, String topId, callback.ResponseCallback callback) {
        ParamsBuilder2 builder = ParamsBuilder2.create()
                .put("igonreQuotesInfo", "1")
                .put("limit", limit);
        if (!TextUtils.equals("0", cursor)) {
            builder.put("cursor", cursor);
        }
        // topId is added only when it is non-null and non-empty, while cursor is checked only
        // against "0".
        if (!TextUtils.isEmpty(topId)) {
            builder.put("topId", topId);
        }
        instance.sendRequestWithParams("/forum/status/v2/vipStatus", builder.getParams(), callback);
    }

    /**
     * The URL is built from AppConfig.hqBaseUrl, not from getBaseUrl. stockCode is posted
     * unchanged as securityCodes, and object is forwarded as postAsync's second argument.
     */
    public static void querySimpleQuotes(String stockCode, Object object, callback.ResponseCallback callback) {
        StringBuffer desc = new StringBuffer();
        desc.append(AppConfig.hqBaseUrl)
                .append("/hq/querySimpleBySecurityCodes");
        String url = desc.toString();

        HashMap<String, Object> params = new HashMap<>();
        params.put("securityCodes", stockCode);
        HttpClientManager.getInstance().postAsync(url, object, params, callback);
    }

    /**
     * The URL prefix is AppConfig.deviceToken, the same value getBaseUrl returns, and the request
     * is posted directly rather than through sendRequestWithParams.
     */
    public static void submitStockGuess(String stockCode, int dataType, String stockName, String result, String statusSource, String statusId, callback.ResponseCallback callback) {
        StringBuffer desc = new StringBuffer();
        desc.append(AppConfig.deviceToken)
                .append("/forum-v2/stockGuess/submit");
        String url = desc.toString();

        HashMap<String, Object> params = new HashMap<>();
        params.put("stockCode", stockCode);
        params.put("dataType", dataType);
        params.put("stockNam", stockName);
        params.put("guessAnswer", result);

        // statusId and guessSource are added only when non-null, while the other parameters and
        // apiVersion 1 are always sent.
        if (statusId != null) {
            params.put("statusId", statusId);
        }

        if (statusSource != null) {
            params.put("guessSource", statusSource);
        }
        params.put("apiVersion", 1);
        HttpClientManager.getInstance().postAsync(url, "", params, callback);
    }

    /**
     * Returns AppConfig.deviceToken, the same prefix submitStockGuess uses for its hand-built URL.
     */
    @Override
    protected String getBaseUrl() {
        return AppConfig.deviceToken;
    }
}
