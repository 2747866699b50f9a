/*
 * Builds and sends account-related requests: device registration for push, member preferences,
 * feedback with images, SMS auth codes, white-list lookups, ad images and VIP info. Device
 * registration runs in stages. sendDeviceInfo calls sendWithDeviceIds, which starts an HMS AAID
 * lookup that stores into the static aaId and a Firebase app-instance-id lookup. Every outcome of
 * that lookup calls postDeviceInfoWithId, which hands off to postDeviceInfo to build and post the
 * form. Most other methods append a path to an AppConfig base URL and post a HashMap form through
 * HttpClientManager.postAsync; the rest use the inherited request helpers.
 */
package app.api2;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.common.R;
import com.dordevo.router.provider.IAppsFlyerProvider;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.RsaUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.VipinfoBean;
import com.draledor.stock.bean.WhiteListBean;
import com.draledor.stock.bean.home.SearchHintRedirectBean;
import com.draledor.stock.bean.trans.PrefQueryBean;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.hwsmartpacket.ChannelDataManager;
import com.draledor.stock.tool.AppVariantUtil;
import com.draledor.stock.tool.FirebaseTool;
import com.draledor.stock.tool.UserPrefStore;
import com.draledor.stock.ui.utils.NotificationPermissionUtils;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.aaid.entity.AAIDResult;

import app.http.HttpClientManager;
import app.network.BeanCallback;
import app.network.ResponseCallback;
import app.quotes.AppConfig;
import callback.ResultCallback;
import net.valnelor.JsonResponseCallback;
import router.ProviderHub;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

//帐号相关服务
public class AccountApi extends DefaultApi {

    /**
     * These path constants are appended to AppConfig.quoteBaseUrl: SMS_SEND_PATH by sendAuthCode,
     * SMS_USE_PATH by verifySmsCode and DEVICE_INFO_PATH by postDeviceInfo.
     */
    public static String SMS_SEND_PATH = "/passport/sms/auth-code/send";//发送验证码
    public static String SMS_USE_PATH = "/passport/sms/auth-code/use";//验证短信验证码
    public static String DEVICE_INFO_PATH = "/member/deviceInfo";//保存用户设备消息
    /**
     * Last AAID delivered by the HMS listener, shared across calls; it starts empty, and
     * postDeviceInfo sends the aaid field only once it holds a non-empty value.
     */
    private static String aaId = "";
    public static String FEEDBACK_SAVE_PATH = "/feedback/save";//保存反馈信息

    public static void sendWithDeviceIds(final String sendKey, @Nullable final String oldImei, final callback.ResponseCallback callback) {
        // This listener only stores the id and starts no request, so the form includes aaid only
        // if this or an earlier call has stored one by the time postDeviceInfo runs.
        HmsInstanceId.getInstance(AppGlobals.getContext()).getAAID().addOnSuccessListener(new com.huawei.hmf.tasks.OnSuccessListener<AAIDResult>() {
            @Override
            public void onSuccess(AAIDResult aaidResult) {
                aaId = aaidResult.id;
            }
        });

        // Each of the three outcomes posts once, so one call yields one device-info request when
        // FirebaseTool invokes one callback; on cancel or failure the empty id makes
        // postDeviceInfo leave out appInstanceId rather than send a blank value.
        FirebaseTool.getAppInstanceId(AppGlobals.getContext(), new FirebaseTool.Companion.Callback() {
            @Override
            public void onCanceled() {
                postDeviceInfoWithId(sendKey, oldImei, callback, "");
            }

            @Override
            public void onFailure(@NonNull Exception e) {
                postDeviceInfoWithId(sendKey, oldImei, callback, "");
            }

            @Override
            public void onSuccess(@NonNull String firebaseId) {
                postDeviceInfoWithId(sendKey, oldImei, callback, firebaseId);
            }
        });
    }

    static void postDeviceInfoWithId(String sendKey, String oldImei, callback.ResponseCallback callback, String firebaseId) {
        postDeviceInfo(sendKey, oldImei, callback, firebaseId);
    }

    /**
     * Fields sendKey through afid are always put, possibly as empty strings, while aaid,
     * appInstanceId (from pushId) and oldImei are added only when non-empty; null-valued entries
     * are then dropped before posting to DEVICE_INFO_PATH.
     */
    private static void postDeviceInfo(String sendKey, @Nullable String oldImei, callback.ResponseCallback callback, String pushId) {
        // Stays empty unless the isVariant100008 check passes; the empty string is still sent as
        // attributionInfo, because only null values are removed below.
        String trackIdStr = "";
        if (AppVariantUtil.isVariant100008()) {
            //huawei渠道
            trackIdStr = ChannelDataManager.getInstance().getTrackId(AppGlobals.getContext(), AppGlobals.getContext().getPackageName());
        }
        // Chosen in order: the isVariant100019 check wins outright with 15; otherwise a
        // Build.MANUFACTURER exactly equal to the checked literal gives 2, and anything else gives
        // 14. The comparison is case-sensitive, so a manufacturer string differing only in case
        // gets 14.
        int pushThirdType;
        if (AppVariantUtil.isVariant100019()) {
            pushThirdType = 15;
        } else {
            if (Build.MANUFACTURER.equals("HUAWEI")) {
                pushThirdType = 2;//华为渠道
            } else {
                //其他渠道
                pushThirdType = 14;
            }
        }

        final boolean isTablet = ResourceUtils.getAppResources().getBoolean(R.bool.hsTablet);

        StringBuffer url = new StringBuffer();
        url.append(AppConfig.quoteBaseUrl).append(DEVICE_INFO_PATH);
        HashMap<String, Object> form = new HashMap<>();
        form.put("sendKey", sendKey);
        form.put("pushThirdType", pushThirdType);
        // The prefix keeps its trailing space, so a tablet whose model is X1 is sent as "tablet
        // X1", while a phone sends the bare model.
        form.put("deviceType", isTablet ? "tablet " + Build.MODEL : Build.MODEL);
        form.put("systemVersion", Build.VERSION.RELEASE);
        // Height comes first: a screen reported as 2400 high and 1080 wide is sent as "2400*1080".
        form.put("resolutionRatio", UiUtil.getScreenHeight(AppGlobals.getContext()) + "*" + UiUtil.getScreenWidth(AppGlobals.getContext()));
        form.put("pushDisabled", NotificationPermissionUtils.checkNotificationPermission(AppGlobals.getContext()));
        form.put("attributionInfo", trackIdStr);
        IAppsFlyerProvider appsFlyer = ProviderHub.getAppsFlyerProvider();
        form.put("afid", appsFlyer != null ? appsFlyer.getAppsFlyerId(AppGlobals.getContext()) : "");
        if (!TextUtils.isEmpty(aaId)) {
            form.put("aaid", aaId);
        }
        if (!TextUtils.isEmpty(pushId)) {
            form.put("appInstanceId", pushId);
        }
        if (!TextUtils.isEmpty(oldImei)) {
            form.put("oldImei", oldImei);
        }
        // Removes entries whose value is null, such as a null sendKey. Removing through the
        // iterator avoids the ConcurrentModificationException that calling form.remove inside this
        // loop would raise.
        for (Iterator entryIterator = form.entrySet().iterator(); entryIterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            if (entry != null && entry.getValue() == null) {
                entryIterator.remove();
            }
        }
        HttpClientManager.getInstance().postAsync(url.toString(), "", form, callback);
    }

    /**
     * 上传设备信息
     */
    public static void sendDeviceInfo(final String sendKey, final callback.ResponseCallback callback) {
        sendWithDeviceIds(sendKey, null, callback);
    }

    /**
     * 设置用户偏好
     */
    public static void setPref(String prefValue, int prefType, callback.ResponseCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.quoteBaseUrl).append("/memberpref/setPref");

        HashMap<String, Object> form = new HashMap<>();
        form.put("prefValue", prefValue);
        form.put("prefType", String.valueOf(prefType));

        HttpClientManager.getInstance().postAsync(url.toString(), null, form, callback);
    }


    /**
     * 批量保存用户偏好
     */
    public static void setPrefBatch(String prefTypes, callback.ResponseCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.quoteBaseUrl).append("/memberpref/setPrefBatchNew");

        HashMap<String, Object> form = new HashMap<>();
        form.put("prefTypes", prefTypes);
        HttpClientManager.getInstance().postAsync(url.toString(), null, form, callback);
    }

    /**
     * Posts the form fields plus each file as an "images" part typed image/jpeg, to
     * AppConfig.extBaseUrl plus FEEDBACK_SAVE_PATH.
     */
    public static void uploadFeedback(HashMap<String, String> form, List<File> filePaths, callback.ResponseCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.extBaseUrl).append(FEEDBACK_SAVE_PATH);
        // A new Object on every call, so this upload's token is identical to no other request's
        // token.
        Object token = new Object();
        uploadAbsolute(url.toString(), token, form, "images", filePaths, MediaType.parse("image/jpeg"), callback);
    }

    public static void pushAdClick(long reachId, BeanCallback<BaseBean> callback) {
        final BaseApi.ParamsBuilder2 paramsBuilder = BaseApi.ParamsBuilder2.create()
                .put("reachId", reachId);
        requestWithParams("/pdp/ad/target/push/click", paramsBuilder.getParams(), callback);
    }

    /**
     * 查询用户偏好
     */
    public static void queryPrefs(final callback.ResponseCallback<PrefQueryBean> callback) {
        // The concatenation begins with a String, so each int is appended as decimal text, giving
        // "2,4,5,26,67,71,72".
        final String allPrefList = "2," + 4 + "," + 5 + "," + 26 +
                "," + 67 + "," + 71 + "," + 72;
        // Delegates the fetch to UserPrefStore; the result is forwarded only when a callback was
        // given, so a null callback just discards it.
        UserPrefStore.getInstance().fetchPrefs(allPrefList, new ResultCallback<PrefQueryBean>() {
            @Override
            public void onResult(PrefQueryBean prefQueryBean) {
                if (null != callback) {
                    callback.onResult(prefQueryBean);
                }
            }
        });
    }

    /**
     * 短信验证
     *
     * @param countryCode 国家code
     */

    public static void verifySmsCode(String countryCode, String mobile, String type, String verifyCode,
                                     String promoCode, String email, String hsevFlag, String encodeKeyId,
                                     callback.ResponseCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.quoteBaseUrl).append(SMS_USE_PATH);
        HashMap<String, Object> form = new HashMap<>();

        // mobile and email both pass through RsaUtils.encryptToBase64 before sending, while type,
        // code and countryCode go as given.
        form.put("mobile", RsaUtils.encryptToBase64(mobile));
        form.put("type", type);
        form.put("code", verifyCode);
        form.put("countryCode", countryCode);
        // A promoCode that TextFormatUtils.isNonBlank rejects leaves the key out of the form
        // entirely.
        if (TextFormatUtils.isNonBlank(promoCode)) {
            form.put("promoCode", promoCode);
        }
        form.put("email", RsaUtils.encryptToBase64(email));
        form.put("authWay", hsevFlag);
        form.put("uid", encodeKeyId);
        form.put("apiVersion", "1");
        HttpClientManager.getInstance().postAsync(url.toString(), "", form, callback);
    }

    //检验白名单
    public static void isInWhiteList(ResponseCallback<List<WhiteListBean>> callback, String keys) {
        // keys is sent unchanged as the single bizTypes parameter of the batch endpoint.
        final BaseApi.ParamsBuilder2 paramsBuilder = BaseApi.ParamsBuilder2.create()
                .put("bizTypes", keys);

        requestWithParams("/member/isInWhiteList/batch", paramsBuilder.getParams(), callback);
    }

    public static void queryAdImages(int positionId, final Object token, callback.ResponseCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.quoteBaseUrl).append("/ad/images");

        HashMap<String, Object> form = new HashMap<>();
        form.put("positionId", positionId);

        HttpClientManager.getInstance().postAsync(url.toString(), token, form, callback);
    }

    /**
     * 发送验证码（短信）
     */
    public static void sendAuthCode(String countryCode, String mobile, String type, String email, String hsevFlag,
                                    String sendType, BeanCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.quoteBaseUrl).append(SMS_SEND_PATH);

        HashMap<String, Object> form = new HashMap<>();
        // Only mobile goes through RsaUtils.encryptToBase64 in this method; every other field is
        // sent as given.
        form.put("mobile", RsaUtils.encryptToBase64(mobile));
        form.put("type", type);
        form.put("countryCode", countryCode);
        form.put("email", email);
        form.put("authWay", hsevFlag);
        form.put("sendType", sendType);
        form.put("apiVersion", "1");

        HttpClientManager.getInstance().postAsync(url.toString(), "", form, callback);
    }


    public static void loadVipInfo(JsonResponseCallback<VipinfoBean> callback) {
        requestAbsolute("/hsvip/loadVipInfo", "", null, callback);
    }

    public static void loadLabelTextLink(ResponseCallback<SearchHintRedirectBean> callback) {
        requestWithoutParams("/app/config/labelTextLink", callback);
    }

    @Override
    protected String getBaseUrl() {
        throw new AbstractMethodError();
    }

}
