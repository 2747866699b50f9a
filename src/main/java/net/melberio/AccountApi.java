/*
 * Builds account, verification and third-party binding requests against AppConfig.quoteBaseUrl.
 * Most methods join that base with a path held in a static field, fill a HashMap of form
 * parameters, and hand it with the callback to HttpClientManager's postAsync, so results arrive
 * only through the callback. Most requests pass mobile numbers and passwords through
 * RsaUtils.encryptToBase64, but bindDevice sends its mobile as given. loginByThird goes through
 * DefaultApi.requestAbsolute, and loginByMobile and sendModifyMobile delegate to
 * app.api2.AccountApi.
 */
package net.melberio;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.RsaUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.FlagsBean;
import com.draledor.stock.bean.ThirdLoginUserBean;
import com.draledor.stock.bean.UserBean;
import com.draledor.stock.tool.EventLogger;

import app.http.HttpClientManager;
import app.network.BeanCallback;
import app.api2.DefaultApi;
import app.quotes.AppConfig;
import callback.ResponseCallback;
import net.valnelor.JsonResponseCallback;

import java.util.HashMap;

@Instrumented
public final class AccountApi extends DefaultApi {

    /**
     * Any call fails with AbstractMethodError; the request methods below assemble their URLs from
     * AppConfig.quoteBaseUrl themselves.
     */
    @Override
    protected String getBaseUrl() {
        throw new AbstractMethodError();
    }


    /**
     * The path fields are public and non-final, so reassigning one changes the URL used by its
     * request method.
     */
    public static String usStockPopupPath = "/kh/npu-quote-stmt/popup-info/us-stock";

    /**
     * Posts an empty parameter map; the result arrives only through the FlagsBean callback.
     */
    public static void queryUsStockPopup(JsonResponseCallback<FlagsBean> callback){
        StringBuffer sb = new StringBuffer();

        sb.append(AppConfig.quoteBaseUrl).append(usStockPopupPath);

        HashMap<String, Object> paramMap = new HashMap<>();

        HttpClientManager.getInstance().postAsync(sb.toString(), "", paramMap, callback);
    }

    // optionsUs
    public static String optionsUsPopupPath = "/member/npu-quote-statement/popup-info/options-us";

    /**
     * Follows the same empty-body pattern as queryUsStockPopup, on the options-us popup path.
     */
    public static void queryOptionsUsPopup(JsonResponseCallback<FlagsBean> callback){
        StringBuffer sb = new StringBuffer();

        sb.append(AppConfig.quoteBaseUrl).append(optionsUsPopupPath);

        HashMap<String, Object> paramMap = new HashMap<>();

        HttpClientManager.getInstance().postAsync(sb.toString(), "", paramMap, callback);
    }

    public static String flagQueryPath = "/member/flag/queryFlag";

    /**
     * Follows the same empty-body pattern as the popup queries, on the flag query path.
     */
    public static void queryFlags(JsonResponseCallback<FlagsBean> callback){
        StringBuffer sb = new StringBuffer();

        sb.append(AppConfig.quoteBaseUrl).append(flagQueryPath);

        HashMap<String, Object> paramMap = new HashMap<>();

        HttpClientManager.getInstance().postAsync(sb.toString(), "", paramMap, callback);
    }

    public static String verifyCodePath = "/passport/verify/code";
    /**
     * Sends the verification code of a device or account check: by SMS to the mobile, or by mail
     * to the email when authWay is "1". Like the other code requests, the mobile goes through
     * RsaUtils.encryptToBase64.
     */
    public static void sendVerifyCode(String phoneCode, String mobileNo, String eventType, String email, String authWay,
            String apiVersion, BeanCallback callback){
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.quoteBaseUrl).append(verifyCodePath);

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("countryCode", phoneCode);
        paramMap.put("mobile", RsaUtils.encryptToBase64(mobileNo));
        paramMap.put("eventType", eventType);
        paramMap.put("email", email);
        paramMap.put("authWay", authWay);
        // apiVersion comes from the caller here, while the other code requests fix it at "1".
        paramMap.put("apiVersion", apiVersion);

        HttpClientManager.getInstance().postAsync(sb.toString(), "", paramMap, callback);
    }

    public static String thirdBindCodePath = "/passport/third/bind/code";
    /**
     * platform is sent as an int thirdType. user must be non-null because its fields are read
     * directly, and no access token is sent at this step.
     */
    public static void requestThirdBindCode(String phoneCode, String mobileNo, int platform, ThirdLoginUserBean user, BeanCallback callback){
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.quoteBaseUrl).append(thirdBindCodePath);

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("countryCode", phoneCode);
        paramMap.put("mobile", RsaUtils.encryptToBase64(mobileNo));
        paramMap.put("thirdType", platform);

        paramMap.put("thirdUid", user.getOpenId());
        paramMap.put("thirdUnionId", user.getThirdUnionId());
        paramMap.put("thirdTokenExpired", user.getThirdTokenExpired());
        paramMap.put("thirdRefreshToken", user.getThirdRefreshToken());

        paramMap.put("apiVersion", "1");

        HttpClientManager.getInstance().postAsync(sb.toString(), "", paramMap, callback);
    }

    public static String deviceBindPath = "/member/device/bind";
    /**
     * Posts all eight fields as given, without the RSA step on the mobile; the token travels as an
     * ordinary form parameter.
     */
    public static void bindDevice(String token, String countryCode, String mobile, String deviceNo, String deviceType,
                                  String deviceName, String email, String authWay, BeanCallback<BaseBean> callback){
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.quoteBaseUrl).append(deviceBindPath);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("countryCode", countryCode);
        params.put("mobile", mobile);
        params.put("deviceNo", deviceNo);
        params.put("deviceType", deviceType);
        params.put("deviceName", deviceName);
        params.put("email", email);
        params.put("authWay", authWay);
        HttpClientManager.getInstance().postAsync(sb.toString(), "", params, callback);
    }

    public static String thirdBindsPath = "/passport/third/binds";
    /**
     * Posts an empty map to the binds path and leaves all handling of the reply to the callback.
     */
    public static void queryThirdBinds(ResponseCallback callback){
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.quoteBaseUrl).append(thirdBindsPath);

        HashMap<String, Object> paramMap = new HashMap<String, Object>();

        HttpClientManager.getInstance().postAsync(sb.toString(), "", paramMap, callback);
    }

    public static String thirdUnbindPath = "/passport/third/unbind";
    /**
     * thirdType is a String here, unlike the int that requestThirdBindCode and bindThirdAccount
     * send.
     */
    public static void unbindThird(String thirdType, ResponseCallback callback){
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.quoteBaseUrl).append(thirdUnbindPath);

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("thirdType", thirdType);

        HttpClientManager.getInstance().postAsync(sb.toString(), "", paramMap, callback);
    }

    public static String passwordInitPath = "/passport/password/init";
    /**
     * No comparison of password and confirmPassword is made here; each is encrypted separately and
     * sent as pwd and repwd.
     */
    public static void initPassword(String countryCode, String mobile, String code, String password, String confirmPassword, BeanCallback callback){
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.quoteBaseUrl).append(passwordInitPath);

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("countryCode", countryCode);
        paramMap.put("mobile", RsaUtils.encryptToBase64(mobile));
        paramMap.put("code", code);
        paramMap.put("pwd", RsaUtils.encryptToBase64(password));
        paramMap.put("repwd", RsaUtils.encryptToBase64(confirmPassword));
        paramMap.put("apiVersion", "1");

        HttpClientManager.getInstance().postAsync(sb.toString(), "", paramMap, callback);
    }

    public static String passwordInitCodePath = "/passport/password/init/code";
    /**
     * The parameter order is mobile number first, then country code, the reverse of most other
     * methods here.
     */
    public static void requestInitPasswordCode(String mobileNo, String phoneCode, ResponseCallback callback){
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.quoteBaseUrl).append(passwordInitCodePath);

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("mobile", RsaUtils.encryptToBase64(mobileNo));
        paramMap.put("countryCode", phoneCode);
        paramMap.put("apiVersion", "1");

        HttpClientManager.getInstance().postAsync(sb.toString(), "", paramMap, callback);
    }

    /**
     * When user is null the method returns without calling the callback, so the caller gets no
     * result at all.
     */
    public static void bindThirdAccount(String phoneCode, String mobile, String code, ThirdLoginUserBean user, BeanCallback<UserBean> callback){
        if(user == null){
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.quoteBaseUrl).append("/passport/third/bind");

        HashMap<String, String> extMap = new HashMap<>();
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("countryCode", phoneCode);
        paramMap.put("mobile", RsaUtils.encryptToBase64(mobile));
        paramMap.put("code", code);
        // thirdType is converted through TextFormatUtils.parseIntOrZero before it is sent.
        paramMap.put("thirdType", TextFormatUtils.parseIntOrZero(user.getThirdType()));

        paramMap.put("thirdUid", user.getOpenId());
        // Nickname and avatar URL are URL-encoded before they go into the map.
        paramMap.put("nickname", TextFormatUtils.urlEncode(user.getScreen_name()));
        paramMap.put("avatarPath", TextFormatUtils.urlEncode(user.getImageUrl()));
        paramMap.put("autoLogin", AppConfig.themeCode);
        paramMap.put("thirdToken", user.getAccess_token());
        paramMap.put("thirdTokenExpired", user.getThirdTokenExpired());
        paramMap.put("thirdRefreshToken", user.getThirdRefreshToken());
        paramMap.put("thirdTokenSecret", user.getThirdTokenSecret());
        paramMap.put("thirdUnionId", user.getThirdUnionId());
        // ext is added only when EventLogger.lastTag is non-blank, as a JSON object with the
        // single key huawei_pps_no.
        if (TextFormatUtils.isNonBlank(EventLogger.lastTag)){
            extMap.put("huawei_pps_no", EventLogger.lastTag);
            paramMap.put("ext", FastJsonInstrumentation.toJSONString(extMap));
        }
        paramMap.put("apiVersion", "1");

        HttpClientManager.getInstance().postAsync(sb.toString(), "", paramMap, callback);
    }

    public static String passwordResetPath = "/passport/password/reset";
    /**
     * Sends the token alongside the encrypted password and mobile; no verification code field is
     * included.
     */
    public static void resetPassword(String phoneCode, String mobileNo, String password, String token, BeanCallback callback){
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.quoteBaseUrl).append(passwordResetPath);

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("countryCode", phoneCode);
        paramMap.put("pwd", RsaUtils.encryptToBase64(password));
        paramMap.put("token", token);
        paramMap.put("mobile", RsaUtils.encryptToBase64(mobileNo));
        paramMap.put("apiVersion", "1");

        HttpClientManager.getInstance().postAsync(sb.toString(), "", paramMap, callback);
    }

    /**
     * Takes no credentials and posts apiVersion "2" to "/member/fullInfo" through
     * DefaultApi.requestAbsolute rather than a quoteBaseUrl URL.
     */
    public static void loginByThird(BeanCallback<UserBean> callback){
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("apiVersion", "2");
        DefaultApi.requestAbsolute("/member/fullInfo", "", paramMap, callback);
    }

    /**
     * Passes every argument unchanged to app.api2.AccountApi.sendAuthCode.
     */
    public static void loginByMobile(String phoneCode, String mobile, String code, String deviceNo, String deviceType, String deviceName, BeanCallback callback){
        app.api2.AccountApi.sendAuthCode(phoneCode, mobile, code, deviceNo, deviceType, deviceName, callback);
    }

    /**
     * Sends the encrypted new mobile together with its code and the session token.
     */
    public static void modifyMobile(String token, String phoneCode, String mobile, String code, BeanCallback<BaseBean> callback){
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.quoteBaseUrl).append("/passport/mobile/modify");

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("mobile", RsaUtils.encryptToBase64(mobile));
        paramMap.put("code", code);
        paramMap.put("token", token);
        paramMap.put("countryCode", phoneCode);
        paramMap.put("apiVersion", "1");

        HttpClientManager.getInstance().postAsync(sb.toString(), "", paramMap, callback);
    }

    /**
     * Forwards all arguments, in order, to app.api2.AccountApi.verifySmsCode.
     */
    public static void sendModifyMobile(String phoneCode, String mobile, String code, String deviceNo, String token, String deviceType, String deviceName, String authWay, ResponseCallback callback){
        app.api2.AccountApi.verifySmsCode(phoneCode, mobile, code, deviceNo, token, deviceType, deviceName, authWay, callback);
    }
}
