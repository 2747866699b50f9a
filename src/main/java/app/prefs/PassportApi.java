/*
 * Builds request fields for login, third-party binding, device binding and related account calls,
 * then sends each request asynchronously through the HttpClientManager singleton. Each public
 * method follows the same path: it fills a new HashMap, appends its endpoint path to
 * AppConfig.quoteBaseUrl, posts with an empty second argument, and leaves the server reply to the
 * caller's callback. Shared values are read at call time from AppConfig (deviceId, themeCode,
 * quoteBaseUrl), from the PRIVACY_POLICY_VERSION entry of the common configs, and from
 * SharedStringHolder. No method returns a result, so callers can invoke them in any order and get
 * results only through callbacks.
 */
package app.prefs;

import android.text.TextUtils;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.DeviceIds;
import com.draledor.common.tools.RsaUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.ThirdLoginUserBean;
import com.draledor.stock.config.MainConfigBeanKt;

import java.util.HashMap;
import java.util.Map;

import app.api2.BaseApi;
import app.http.HttpClientManager;
import app.network.BeanCallback;
import app.quotes.AppConfig;
import callback.ResponseCallback;

@Instrumented
public class PassportApi extends BaseApi {
	/**
	 * Each endpoint path is appended to AppConfig.quoteBaseUrl when its method runs. The fields
	 * are public, static and not final, so reassigning one changes every later request made by the
	 * matching method.
	 */
	public static String smsLoginPath = "/passport/sms/login";

	public static String touchIdLoginPath = "/passport/touchid/login";

	public static String loginPath = "/passport/login";

	public static String checkLoginPath = "/member/checkLogin";

	public static String telCodeListPath = "/dict/country/getTelCodeListV2";

	public static String thirdBindPath = "/passport/third/bind/directly";

	public static String quickLoginPath = "/passport/quickmobile/login";

	public static String thirdQuickBindPath = "/passport/third/mobileQuickBind";

    public static String deviceBindPath = "/member/device/bind";


    /**
     * 绑定设备
     *
     * @param account     账号
     * @param countryCode 国家代码
     * @param mobile      手机号
     * @param deviceNo    设备号
     * @param deviceType  设备型号
     * @param deviceName  设备名称
     * @param email       邮箱
     * @param authWay     认证方式
     * @param callback    回调函数
     */
    public static void bindDevice(String account, String countryCode, String mobile, String deviceNo, String deviceType,
                                  String deviceName, String email, String authWay, BeanCallback<BaseBean> callback) {
        // All eight arguments are put unconditionally, so null or empty values still become
        // entries. The account argument is sent under the "token" key.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("token", account);
        param.put("countryCode", countryCode);
        param.put("mobile", mobile);
        param.put("deviceNo", deviceNo);
        param.put("deviceType", deviceType);
        param.put("deviceName", deviceName);
        param.put("email", email);
        param.put("authWay", authWay);
        HttpClientManager.getInstance().postAsync(AppConfig.quoteBaseUrl + deviceBindPath, "",
                param, callback);
    }

	/**
	 * 第三方账号直接绑定
	 * 
	 * @param thirdType 第三方类型
	 * @param bean 第三方登录用户信息
	 * @param callback 回调函数
	 */
	public static void bindThirdDirectly(String thirdType, ThirdLoginUserBean bean,
			ResponseCallback callback) {
		// Only thirdType and forcedFlag are always present. Each bean field is added only when
		// TextUtils.isEmpty finds it non-null and non-empty, so a bean holding just a uid yields
		// three keys: thirdType, thirdUid and forcedFlag. The bean itself must not be null,
		// because its getters are called directly.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("thirdType", thirdType);
		if (!TextUtils.isEmpty(bean.getThirdUid())) {
			param.put("thirdUid", bean.getThirdUid());
		}
		if (!TextUtils.isEmpty(bean.getScreen_name())) {
			param.put("nickname", bean.getScreen_name());
		}
		if (!TextUtils.isEmpty(bean.getImageUrl())) {
			param.put("avatarPath", bean.getImageUrl());
		}
		if (!TextUtils.isEmpty(bean.getAccess_token())) {
			param.put("thirdToken", bean.getAccess_token());
		}
		if (!TextUtils.isEmpty(bean.getThirdTokenExpired())) {
			param.put("thirdTokenExpired", bean.getThirdTokenExpired());
		}
		if (!TextUtils.isEmpty(bean.getThirdRefreshToken())) {
			param.put("thirdRefreshToken", bean.getThirdRefreshToken());
		}
		if (!TextUtils.isEmpty(bean.getThirdTokenSecret())) {
			param.put("thirdTokenSecret", bean.getThirdTokenSecret());
		}
		if (!TextUtils.isEmpty(bean.getThirdUnionId())) {
			param.put("thirdUnionId", bean.getThirdUnionId());
		}
		// forcedFlag is fixed at "1", and no argument can change it.
		param.put("forcedFlag", "1");
		HttpClientManager.getInstance().postAsync(AppConfig.quoteBaseUrl + thirdBindPath,
				"", param, callback);
	}

	/**
	 * 检查登录状态
	 */
	public static void checkLogin(ResponseCallback callback) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// Sends an empty map. This is the only request here that goes through
		// postAsyncWithTimeout, and it passes 3 as the timeout argument.
		HttpClientManager.getInstance().postAsyncWithTimeout(AppConfig.quoteBaseUrl + checkLoginPath,
				"", param, callback, 3);
	}

	/**
	 * 获取国家列表
	 * 
	 * @param callback
	 *            回调函数
	 */
	public static void getTelCodeList(BeanCallback callback) {
		// The map stays empty, so this request carries no fields set by this class.
		HashMap<String, Object> param = new HashMap<String, Object>();
		HttpClientManager.getInstance().postAsync(
				AppConfig.quoteBaseUrl + telCodeListPath, "", param, callback);
	}

	/**
	 * 密码登陆
	 * 
	 * @param countryCode
	 *            国家代码
	 * @param account
	 *            账号
	 * @param password
	 *            密码
	 * @param autoLogin
	 *            是否自动登录
	 * @param callback
	 *            回调方法
	 */
	public static void loginByPassword(String countryCode, String account, String password,
			String autoLogin, ResponseCallback callback) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// apiVersion is "3" here and in loginBySms, and "2" in loginThird, quickLogin and
		// touchIdLogin.
		param.put("apiVersion", "3");
		// Account and password each pass through RsaUtils.encryptToBase64 before they are sent.
		// countryCode and autoLogin go as given.
		param.put("account", RsaUtils.encryptToBase64(account));
		param.put("countryCode", countryCode);
		param.put("password", RsaUtils.encryptToBase64(password));
		param.put("autoLogin", autoLogin);
		// deviceNo is read from AppConfig.deviceId at call time, so it carries whatever value
		// AppConfig holds at that moment.
		param.put("deviceNo", AppConfig.deviceId);
		// When this lookup yields null, the null is stored as the value, because HashMap accepts
		// null values.
		param.put("policyVersion",  MainConfigBeanKt.getCommonConfigs().get("PRIVACY_POLICY_VERSION"));
		HttpClientManager.getInstance().postAsync(AppConfig.quoteBaseUrl + loginPath, "",
				param, callback);
	}

	/**
	 * 短信验证码登陆
	 * 
	 * @param countryCode
	 *            国家代码
	 * @param mobile
	 *            手机号
	 * @param token
	 *            验证码
	 * @param autoLogin
	 *            是否自动登录
	 * @param callback
	 *            回调方法
	 */
	public static void loginBySms(String countryCode, String mobile, String token,
			String autoLogin, ResponseCallback callback) {
		Map<String, String> ext = new HashMap<String, String>();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("apiVersion", "3");
		// Only the mobile number is encrypted here. The token argument is sent as given, along
		// with the device type, system version and device name from DeviceIds.
		param.put("mobile", RsaUtils.encryptToBase64(mobile));
		param.put("countryCode", countryCode);
		param.put("token", token);
		param.put("autoLogin", autoLogin);
		param.put("deviceNo", AppConfig.deviceId);
		param.put("deviceType", DeviceIds.getDeviceType());
		param.put("systemVersion", DeviceIds.getSystemVersion());
		param.put("deviceName", DeviceIds.getDeviceName());
		param.put("policyVersion", MainConfigBeanKt.getCommonConfigs().get("PRIVACY_POLICY_VERSION"));
		// The ext map created above is attached only when SharedStringHolder holds a non-blank
		// value. FastJsonInstrumentation.toJSONString then turns it into a JSON string with a
		// single entry.
		if (TextFormatUtils.isNonBlank(SharedStringHolder.getSharedValue())) {
			ext.put("huawei_pps_no", SharedStringHolder.getSharedValue());
			param.put("ext", FastJsonInstrumentation.toJSONString(ext));
		}

		HttpClientManager.getInstance().postAsync(AppConfig.quoteBaseUrl + smsLoginPath, "",
				param, callback);
	}

	/**
	 * 第三方登陆
	 * 
	 * @param thirdType
	 *            第三方登陆类型
	 * @param thirdUid
	 *            第三方登陆的uid
	 * @param autoLogin
	 *            是否记住登陆信息
	 * @param thirdToken
	 *            第三方登陆的Token
	 * @param thirdTokenExpired 第三方登陆的有效期
	 * @param thirdRefreshToken 用户授权刷新令牌
	 * @param thirdTokenSecret 第三方认证令牌
	 * @param thirdUnionId 第三方唯一标识
	 * @param callback 回调函数
	 */
	public static void loginThird(int thirdType, String thirdUid, String autoLogin, String thirdToken, String thirdTokenExpired,
			String thirdRefreshToken, String thirdTokenSecret, String thirdUnionId, ResponseCallback callback) {
		// The raw HashMap stores the int thirdType autoboxed as an Integer.
		HashMap param = new HashMap();
		param.put("apiVersion", "2");
		param.put("thirdType", thirdType);
		// thirdUid, autoLogin and thirdToken are put even when null or empty. Only the four token
		// fields below are skipped when TextUtils.isEmpty is true.
		param.put("thirdUid", thirdUid);
		param.put("autoLogin", autoLogin);
		param.put("thirdToken", thirdToken);
		param.put("deviceNo", AppConfig.deviceId);
		param.put("policyVersion", MainConfigBeanKt.getCommonConfigs().get("PRIVACY_POLICY_VERSION"));
		if (!TextUtils.isEmpty(thirdTokenExpired)) {
			param.put("thirdTokenExpired", thirdTokenExpired);
		}
		if (!TextUtils.isEmpty(thirdRefreshToken)) {
			param.put("thirdRefreshToken", thirdRefreshToken);
		}
		if (!TextUtils.isEmpty(thirdTokenSecret)) {
			param.put("thirdTokenSecret", thirdTokenSecret);
		}
		if (!TextUtils.isEmpty(thirdUnionId)) {
			param.put("thirdUnionId", thirdUnionId);
		}

		// This endpoint path is a literal, not one of the static fields, so reassigning those
		// fields never changes it.
		HttpClientManager.getInstance().postAsync(AppConfig.quoteBaseUrl + "/passport/third/login", "",
				param, callback);
	}

	/**
	 * 快速登录绑定新手机
	 * 
	 * @param accessCode 接口访问凭证
	 * @param callback 登录回调
	 * @param bean 第三方登录用户信息
	 */
	public static void quickBindMobile(String accessCode, ResponseCallback callback, ThirdLoginUserBean bean) {
		Map<String, String> ext = new HashMap<String, String>();
		HashMap param = new HashMap();

		param.put("accessCode", accessCode);
		// countryCode is always "CHN", whatever the bean holds.
		param.put("countryCode", "CHN");
		// thirdType is parsed to an int with parseIntOrZero. thirdUid comes from getOpenId here,
		// while bindThirdDirectly uses getThirdUid.
		param.put("thirdType", TextFormatUtils.parseIntOrZero(bean.getThirdType()));
		param.put("thirdUid", bean.getOpenId());
		// Nickname and avatar path are URL-encoded here, while bindThirdDirectly sends them as
		// they are.
		param.put("nickname", TextFormatUtils.urlEncode(bean.getScreen_name()));
		param.put("avatarPath", TextFormatUtils.urlEncode(bean.getImageUrl()));
		// autoLogin takes AppConfig.themeCode, the same source quickLogin uses.
		param.put("autoLogin", AppConfig.themeCode);
		// Every token field is put unconditionally, so empty bean fields are still sent.
		// bindThirdDirectly instead filters them with isEmpty checks.
		param.put("thirdToken", bean.getAccess_token());
		param.put("thirdTokenExpired", bean.getThirdTokenExpired());
		param.put("thirdRefreshToken", bean.getThirdRefreshToken());
		param.put("thirdTokenSecret", bean.getThirdTokenSecret());
		param.put("thirdUnionId", bean.getThirdUnionId());
		param.put("deviceType", DeviceIds.getDeviceType());
		// Attaches ext under the same condition and in the same form as loginBySms.
		if (TextFormatUtils.isNonBlank(SharedStringHolder.getSharedValue())) {
			ext.put("huawei_pps_no", SharedStringHolder.getSharedValue());
			param.put("ext", FastJsonInstrumentation.toJSONString(ext));
		}

		HttpClientManager.getInstance().postAsync(AppConfig.quoteBaseUrl + thirdQuickBindPath, "", param,
				callback);
	}

	/**
	 * 快速登陆
	 * 
	 * @param token 登录凭证
	 * @param callback 回调函数
	 */
	public static void quickLogin(String token, ResponseCallback callback) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("token", token);
		param.put("autoLogin", AppConfig.themeCode);
		param.put("deviceNo", AppConfig.deviceId);
		param.put("deviceType", DeviceIds.getDeviceType());
		param.put("systemVersion", DeviceIds.getSystemVersion());
		param.put("deviceName", DeviceIds.getDeviceName());
		param.put("apiVersion", "2");

		param.put("policyVersion", MainConfigBeanKt.getCommonConfigs().get("PRIVACY_POLICY_VERSION"));
		// The ext map is built only inside this branch, so no map is created when the shared value
		// is blank.
		if (TextFormatUtils.isNonBlank(SharedStringHolder.getSharedValue())) {
			Map<String, String> ext = new HashMap<String, String>();
			ext.put("huawei_pps_no", SharedStringHolder.getSharedValue());
			param.put("ext", FastJsonInstrumentation.toJSONString(ext));
		}
		HttpClientManager.getInstance().postAsync(AppConfig.quoteBaseUrl + quickLoginPath, "", param,
				callback);
	}

	/**
	 * 指纹登陆
	 * 
	 * @param touchId 指纹标识
	 * @param callback 回调函数
	 */
	public static void touchIdLogin(String touchId, ResponseCallback callback) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("apiVersion", "2");
		param.put("touchId", touchId);
		param.put("deviceNo", AppConfig.deviceId);
		param.put("deviceType", DeviceIds.getDeviceType());
		param.put("systemVersion", DeviceIds.getSystemVersion());
		// autoLogin is always "1" here. This request sends device type and system version but no
		// device name.
		param.put("autoLogin", "1");
		param.put("policyVersion", MainConfigBeanKt.getCommonConfigs().get("PRIVACY_POLICY_VERSION"));
		HttpClientManager.getInstance().postAsync(AppConfig.quoteBaseUrl + touchIdLoginPath,
				"", param, callback);
	}

	@Override
	protected String getBaseUrl() {
		// Throws AbstractMethodError on every call, so any code that relies on getBaseUrl fails
		// for this class. Every request here builds its URL from AppConfig.quoteBaseUrl instead.
		throw new AbstractMethodError();
	}
}
