/*
 * Sends trade-related HTTP requests asynchronously through HttpClientManager.postAsync, and
 * replies arrive through the given callback. Most public methods build a parameter map with
 * ParamsBuilder2 and go through request. request prefixes a relative path with a base URL chosen
 * by its boolean flag and tags the request with the unprefixed path. changeTradePwd,
 * resetTradePassword and verifyPasswordReset instead build the full URL themselves and pass an
 * empty-string tag. Sensitive fields are RSA-encrypted and Base64-encoded with RsaUtils before
 * sending, and the class keeps no state between calls.
 */
package api2;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.app.domain.DomainManager;
import com.dordevo.trade.account.assetinfo.bean.ApplyPermission;
import com.dordevo.trade.common.bean.DeviceBindStatus;
import com.dordevo.trade.common.bean.ImageMarketingBean;
import com.dordevo.trade.common.bean.MemberExitCheck;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.RsaUtils;
import com.draledor.stock.bean.ADTargetBean;
import com.draledor.stock.bean.RigitCheckcodeBean;
import com.draledor.stock.bean.trans.TradePromoteBean;

import app.http.HttpClientManager;
import app.network.BeanCallback;
import app.quotes.AppConfig;
import callback.ResponseCallback;

import java.util.HashMap;
import java.util.List;

/**
 * 交易相关请求
 */
@Instrumented
public class TradeRequests {

    /**
     * 获取广告推送
     */
    public static void fetchPushAds(int topId, app.network.ResponseCallback<List<ADTargetBean>> callback) {

        postForm(
                "/pdp/ad/target/push",
                ParamsBuilder2.create()
                        .put("positionId", topId)
                        .toMap(),
                callback
        );
    }

    /**
     * 交易申请
     */
    public static void applyTradePermission(String code, String pwd,
            BeanCallback<BaseBean> callback) {
        // The password is never sent as given; only its RSA-encrypted Base64 form goes into the
        // form, and code is sent under exchangeType.
        postForm(
                "/stock/applyTradePermission",
                ParamsBuilder2.create()
                        .put("exchangeType", code)
                        .put("password", RsaUtils.encryptToBase64(pwd))
                        .toMap(),
                callback
        );
    }

    /**
     * Plain concatenation with no separator added, so the path must carry its own leading slash,
     * as every path in this class does.
     */
    public static String financeUrl(String path) {
        return DomainManager.getFinanceBaseUrl() + path;
    }

    public static String tradeUrl(String path) {
        return AppConfig.quoteBaseUrl + path;
    }

    /**
     * 取消委托
     */
    public static void cancelEntrust(String id, String price, String amount, String code,
            BeanCallback<BaseBean> callback) {

        // The true flag resolves the path against the finance base URL instead of
        // AppConfig.quoteBaseUrl.
        requestWithParams(
                true,
                "/stock/cancelEntrust",
                ParamsBuilder2.create()
                        .put("entrustId", id)
                        .put("entrustPrice", price)
                        .put("entrustAmount", amount)
                        .put("exchangeType", code)
                        .toMap(),
                callback
        );
    }

    /**
     * 修改交易密码
     */
    public static void changeTradePwd(String newPassword, String oldPassword,
            BeanCallback callback) {
        // Bypasses request, so the finance base URL is always used, even if the path were
        // absolute, and the tag at the postAsync call is an empty string.
        StringBuffer append = new StringBuffer().append(DomainManager.getFinanceBaseUrl())
                .append("/stock/changeTradePwd");
        HashMap<String, Object> params = new HashMap<>();
        params.put("newPwd", RsaUtils.encryptToBase64(newPassword));
        params.put("oldPwd", RsaUtils.encryptToBase64(oldPassword));

        HttpClientManager.getInstance().postAsync(append.toString(), "", params, callback);
    }

    /**
     * 注销检测
     */
    public static void checkMemberExit(ResponseCallback<MemberExitCheck> callback) {
        // Despite the name, this is sent through postAsync with null params, resolved against
        // AppConfig.quoteBaseUrl.
        getRequest(
                "/member/exit/check",
                callback
        );
    }

    private static void postForm(
            String path,
            HashMap<String, Object> form,
            ResponseCallback cb
    ) {
        // The false flag makes every postForm path resolve against AppConfig.quoteBaseUrl, and the
        // path doubles as the request tag.
        request(false, path, path, form, cb);
    }

    private static void getRequest(String path, ResponseCallback cb) {
        request(false, path, path, null, cb);
    }

    /**
     * 相对路径按 trade 拼接金融域名或行情域名，绝对地址原样使用
     */
    private static void request(
            boolean trade,
            String api,
            Object tag,
            HashMap<String, Object> params,
            ResponseCallback cb
    ) {
        String urlKey = api.toLowerCase();

        if (!urlKey.startsWith("http://") && !urlKey.startsWith("https://")) {
            // true selects financeUrl (DomainManager finance base URL) and false selects tradeUrl
            // (AppConfig.quoteBaseUrl); for example "/stock/logout" with true becomes the finance
            // base URL plus "/stock/logout".
            api = trade ? financeUrl(api) : tradeUrl(api);
        }

        // tag still holds the path as the caller passed it, before any prefix was added, because
        // only api is reassigned above.
        HttpClientManager.getInstance().postAsync(api, tag, params, cb);
    }

    /**
     * isPost is handed straight to request as its base-URL flag, so true means the finance base
     * URL.
     */
    private static void requestWithParams(
            boolean isPost,
            String api,
            HashMap<String, Object> p,
            ResponseCallback cb
    ) {
        request(isPost, api, api, p, cb);
    }


    /**
     * Same routing as requestWithParams but with null params.
     */
    private static void requestNoParams(boolean isPost, String api, ResponseCallback cb) {
        request(isPost, api, api, null, cb);
    }

    /**
     * 交易广告
     */
    public static void fetchMarketingImages(ResponseCallback<List<ImageMarketingBean>> callback) {
        postForm(
                "/pdp/ad/images/picMarketing",
                ParamsBuilder2.create().put("isNativeRedirect", 1).toMap(),
                callback
        );
    }

    /**
     * 查询交易设备的绑定状态
     */
    public static void queryDeviceBindStatus(String deviceNo, BeanCallback<DeviceBindStatus> cb) {
        postForm(
                "/member/device/qryBindStatus",
                ParamsBuilder2.create().put("deviceNo", deviceNo).toMap(),
                cb
        );
    }

    /**
     * 查询两融权限
     */
    public static void queryApplyPermission(ResponseCallback<ApplyPermission> callback) {
        requestNoParams(true, "/margin/queryApplyPermission", callback);
    }

    /**
     * 查询历史交割单
     */
    public static void queryHistoryDeliver(String code, String seqNo, String queryMsg, int count,
            String type, String start, String end, int version, ResponseCallback callback) {

        // apiVersion is always sent as 1 whatever version holds, and count goes out as an integer.
        ParamsBuilder2 builder = ParamsBuilder2.create()
                .put("stockCode", code)
                .put("sequenceNo", seqNo)
                .put("queryParamStr", queryMsg)
                .put("queryCount", count)
                .put("exchangeType", type)
                .put("startDate", start)
                .put("endDate", end)
                .put("apiVersion", 1);
        // version is added only when it equals 2; version 1 sends no "version" key, while version
        // 2 sends version=2 alongside apiVersion=1.
        if (version == 2) {
            builder.put("version", version);
        }

        requestWithParams(true, "/stock/queryHistoryDeliverList", builder.toMap(), callback);
    }

    /**
     * 重置交易密码
     */
    public static void resetTradePassword(String authCode, String newPassword,
            BeanCallback<BaseBean> callback) {
        // Uses AppConfig.quoteBaseUrl directly. Only the new password is encrypted; authCode goes
        // out as given under "token".
        StringBuffer append = new StringBuffer().append(AppConfig.quoteBaseUrl)
                .append("/passport/trade/reset");
        HashMap<String, Object> params = new HashMap<>();
        params.put("newPwd", RsaUtils.encryptToBase64(newPassword));
        params.put("token", authCode);

        HttpClientManager.getInstance().postAsync(append.toString(), "", params, callback);
    }

    /**
     * 交易设置，推广
     */
    public static void fetchTradePromotes(int positionId, ResponseCallback<List<TradePromoteBean>> cb) {
        postForm(
                "/pdp/ad/images/trade/marketing",
                ParamsBuilder2.create().put("positionId", positionId).toMap(),
                cb
        );
    }

    /**
     * 退出（注销
     */
    public static void logout(Integer type, BeanCallback<BaseBean> callback) {
        requestWithParams(
                true,
                "/stock/logout",
                ParamsBuilder2.create().put("logoutType", type).toMap(),
                callback
        );
    }

    /**
     * 密码重置参数验证
     */
    public static void verifyPasswordReset(String mailVerifyCode, String mail, String idCard,
            BeanCallback<RigitCheckcodeBean> callback) {
        // Email and certificate number are encrypted but authCode is not, and apiVersion here is
        // the string "1" rather than an integer.
        StringBuffer append = new StringBuffer().append(AppConfig.quoteBaseUrl)
                .append("/passport/trade/reset/verify");
        HashMap<String, Object> params = new HashMap<>();
        params.put("authCode", mailVerifyCode);
        params.put("email", RsaUtils.encryptToBase64(mail));
        params.put("certNo", RsaUtils.encryptToBase64(idCard));
        params.put("apiVersion", "1");

        HttpClientManager.getInstance().postAsync(append.toString(), "", params, callback);
    }

    /**
     * Fluent helper for building form maps. put stores into one HashMap, so a repeated key keeps
     * its last value and null values are kept.
     */
    private static class ParamsBuilder2 {

        final HashMap<String, Object> params = new HashMap<>();

        static ParamsBuilder2 create() {
            return new ParamsBuilder2();
        }

        /**
         * Returns the builder's own map, not a copy, so a put after toMap still changes the map
         * already handed out.
         */
        HashMap<String, Object> toMap() {
            return params;
        }

        ParamsBuilder2 put(String k, Object v) {
            params.put(k, v);
            return this;
        }


    }
}
