/*
 * Sends quote-server requests for K-lines, minute data and minute K-lines, each built from
 * AppConfig.hqBaseUrl plus an endpoint path and a parameter map. Every request goes through
 * postSyncDefault, and its string result is used right away, so the caller waits until that call
 * returns before the callback runs. A non-null response goes to onSuccess, and a null one becomes
 * onFailure with an IOException reading "time out". For the minute endpoints,
 * ProviderHub.isQuotesAvailable returning true selects the PreIpo path.
 */
package app.entrust;

import app.http.HttpClientManager;
import app.quotes.AppConfig;
import callback.ResponseCallback;
import router.ProviderHub;

import java.io.IOException;
import java.util.HashMap;

public class KLineApi {

    /**
     * 请求K线
     * @param securityCode 证券代码
     * @param type kline类型
     * @param fqType 复权类型
     * @param startTime 开始时间
     * @param queryDirection 查询方向
     * @param limit 条数
     * @param dataType 数据类型
     * @param tag 请求tag
     * @param callback 回调
     */
    public static void requestKline(String securityCode, final int type, int fqType, String startTime, int queryDirection, int limit, int dataType, Object tag, final ResponseCallback callback) {
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.hqBaseUrl).append("/hq/queryKline");
        HashMap<String, Object> params = new HashMap<>();

        params.put("securityCode", securityCode);
        params.put("type", type);
        params.put("fqType", fqType);
        params.put("startTime", startTime);
        params.put("queryDirection",queryDirection);
        params.put("limit",limit);
        params.put("dataType", dataType);

        // With a null callback no request is sent at all, unlike requestMinuteData, which sends
        // regardless.
        if (callback != null){
            String response = HttpClientManager.getInstance().postSyncDefault(sb.toString(), tag, params);
            if(response!=null){
                callback.onSuccess(response);
            }else{
                // Every null response is reported this way, with no call object passed, whatever
                // kept the response from arriving.
                callback.onFailure(null,new IOException("time out"));
            }
        }

    }


    /**
     * 请求分时数据，klineType为5时请求五日分时，否则请求当日分时
     * @param klineType kline类型
     * @param securityCode 证券代码
     * @param startDate 开始时间
     * @param dataType 数据类型
     * @param tag 请求tag
     * @param callback 回调
     */
    public static void requestMinuteData(int klineType, String securityCode, String startDate, int dataType, Object tag, final ResponseCallback callback){
        String response = null;
        // Type 5 always uses the five-day endpoint, without the PreIpo check applied to other
        // types, and sends only security code, start time and data type.
        if (klineType == 5) {
            //queryFiveDayMinute
            StringBuffer sb = new StringBuffer();
            sb.append(AppConfig.hqBaseUrl).append("/hq/queryFiveDayMinute");

            HashMap<String, Object> params = new HashMap<>();
            params.put("securityCode", securityCode);
            params.put("startTime", startDate);
            params.put("dataType", dataType);
            response = HttpClientManager.getInstance().postSyncDefault(sb.toString(), tag, params);

        } else {
            StringBuffer sb = new StringBuffer();

            if (ProviderHub.isQuotesAvailable(securityCode)) {
                sb.append(AppConfig.hqBaseUrl).append("/hq/queryPreIpoOneDayMinute/v2");
            } else {
                sb.append(AppConfig.hqBaseUrl).append("/hq/queryOneDayMinute");
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("securityCode", securityCode);
            params.put("startTime", startDate);
            params.put("dataType", dataType);
            response = HttpClientManager.getInstance().postSyncDefault(sb.toString(), tag, params);
        }

        // The request above has already been sent even when callback is null; only the delivery is
        // skipped.
        if(callback!=null) {
            if(response!=null){
                callback.onSuccess(response);
            }else{
                callback.onFailure(null,new IOException("time out"));
            }

        }
    }

    /**
     * 请求分钟K线
     * @param securityCode 证券代码
     * @param type kline类型
     * @param fqType 复权类型
     * @param startTime 开始时间
     * @param queryDirection 查询方向
     * @param limit 条数
     * @param dataType 数据类型
     * @param tag 请求tag
     * @param callback 回调
     */
    public static void requestMinuteKline(String securityCode, final int type, int fqType, String startTime, String queryDirection, int limit, int dataType, Object tag, final ResponseCallback callback) {
        StringBuffer sb = new StringBuffer();
        // Same choice as the one-day minute branch in requestMinuteData: the PreIpo path when
        // isQuotesAvailable is true.
        if (ProviderHub.isQuotesAvailable(securityCode)) {
            sb.append(AppConfig.hqBaseUrl).append("/hq/queryPreIpoMinuteKline");
        } else {
            sb.append(AppConfig.hqBaseUrl).append("/hq/queryMinuteKline");
        }

        HashMap<String, Object> params = new HashMap<>();

        params.put("securityCode", securityCode);
        params.put("type", type);
        params.put("fqType", fqType);
        params.put("startTime", startTime);
        // queryDirection is a String here, unlike the int in requestKline, and goes into the map
        // as given.
        params.put("queryDirection",queryDirection);
        params.put("limit",limit);
        params.put("dataType", dataType);
        if (callback != null){
            String response = HttpClientManager.getInstance().postSyncDefault(sb.toString(), tag, params);
            if(response!=null){
                callback.onSuccess(response);
            }else{
                callback.onFailure(null,new IOException("time out"));
            }
        }
    }
}
