/*
 * Sends user-behaviour reports and resource queries through one shared instance whose base URL
 * comes from AppConfig.sessionKey. logUserAction and queryUbaResource build their params and post
 * them directly. uploadUserLogWithId builds an event record from the user id, the app and the
 * device, and posts it to /event/log/add. On failure the record is stored as JSON in a preference
 * table; uploadUserLog later reads that entry back, re-posts its fields to the same path and
 * clears the table on success.
 */
package app.api2;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.ProcessUtils;
import com.draledor.stock.bean.UbaQueryBean;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.NetEnvUtils;
import com.draledor.stock.tool.OsVersionHelper;

import app.log.Logger;
import app.network.BeanCallback;
import app.quotes.AppConfig;
import com.dordevo.common.utils.PreferenceStore;
import device.id.DeviceGuidHelper;
import net.valnelor.JsonResponseCallback;
import router.ProviderHub;

import j$.util.DesugarTimeZone;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * UBA数据上报相关
 */
public final class UbaApi extends BaseApi {

    /**
     * The static methods have no instance of their own and send every request through this one.
     */
    private static final UbaApi INSTANCE = new UbaApi();

    /** 调用/user/action/add接口：上报用户行为 */
    public static void logUserAction(String eventName, String attr, BeanCallback<BaseBean> callback) {
        // location is always sent empty, and netEnv is read at the moment of the call.
        HashMap params = ParamsBuilder2.create()
                .put("eventName", eventName)
                .put("attr", attr)
                .put("location", "")
                .put("netEnv", NetEnvUtils.getNetEnv())
                .getParams();
        INSTANCE.sendRequestWithParams("/user/action/add", params, callback);
    }

    @Override
    protected String getBaseUrl() {
        // Requests through INSTANCE resolve against whatever AppConfig.sessionKey holds when
        // BaseApi asks for the base URL.
        return AppConfig.sessionKey;
    }

    /** 调用/resource/query接口：查询资源 */
    public static void queryUbaResource(String status, JsonResponseCallback<UbaQueryBean> callback) {
        HashMap params = ParamsBuilder2.create()
                .put("status", status)
                .getParams();
        INSTANCE.sendRequestWithParams("/resource/query", params, callback);
    }

    /** 上报本地缓存的日志，成功后清空缓存 */
    public static void uploadUserLog() {

        try {
            // Holds at most one record: the last event that uploadUserLogWithId failed to send,
            // stored as a JSON object string.
            String log = PreferenceStore.getByName(TABLE_NAME).getString(PREF_KEY);

            // A null or empty entry means there is nothing to resend.
            if (TextUtils.isEmpty(log)) {
                return;
            }
            // A malformed entry makes parsing throw. The catch below only logs it, so the entry
            // stays in the table.
            JSONObject json = JSON.parseObject(log);
            Set<String> keys = json.keySet();
            HashMap<String, Object> params = new HashMap<>();
            for (String i : keys) {
                // Each value is sent in its string form; in records written by uploadUserLogWithId
                // every field is already a string.
                String value = json.getString(i);
                params.put(i,value);
            }
            INSTANCE.sendRequestWithParams("/event/log/add", params, new JsonResponseCallback<Object>() {
                // Only success clears the table here. The error path is not overridden, so a
                // failed resend leaves the entry for the next call.
                @Override public void onResult(Object bean) {
                    // 重置SP
                    PreferenceStore.getByName(TABLE_NAME).clear2();
                }
            });
        } catch (Exception e) {
            Logger.info("uploadUserLog", Log.getStackTraceString(e));
        }
    }
    /**
     * 上报事件，失败时缓存到本地
     *
     * @param eventName 事件名称
     */
    public static void uploadUserLogWithId(String eventName) {

        String uid;
        try {
            uid = ProviderHub.getUserinfoProvider().getUid();
            // Appends the first five digits of uid times 9999: uid "12345" gives 123437655, so uid
            // becomes "1234512343". A null or non-numeric uid, or a product shorter than five
            // characters such as uid "1" (9999), throws and lands in the catch, which sends an
            // empty rID.
            uid += String.valueOf(Long.parseLong(uid) * 9999).substring(0, 5);
        } catch (Exception e) {
            uid = "";
            Logger.info("UbaPoorApi", Log.getStackTraceString(e));
        }
        try {
            JSONObject eventValue = new JSONObject();
            eventValue.put("rID",uid);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // eventTime is formatted in a fixed GMT+8 zone, so the same instant gives the same
            // text whatever the device zone is.
            simpleDateFormat.setTimeZone(DesugarTimeZone.getTimeZone("GMT+8"));
            String appId = AppGlobals.getContext().getPackageName();
            String appVersion = ProcessUtils.getVersionName(AppGlobals.getContext());
            String platform;
            String osVersion;
            // The platform label and the osVersion source both follow this check; in the other
            // branch osVersion is the Android API level number, for example "33".
            if (OsVersionHelper.isHarmonyOs()) {
                platform = "Harmony";
                osVersion = OsVersionHelper.getPlatformVersion();
            } else {
                platform = "Android";
                osVersion = String.valueOf(Build.VERSION.SDK_INT);
            }
            // A null or empty old GUID is sent as an empty string.
            String advertisingId = !TextUtils.isEmpty(DeviceGuidHelper.getOldGuid(AppGlobals.getContext()))
                    ? DeviceGuidHelper.getOldGuid(AppGlobals.getContext()) : "";
            String deviceCategory = Build.BRAND;
            String deviceModel = Build.MODEL;

            HashMap params = ParamsBuilder2.create()
                    .put(eventTimeKey, simpleDateFormat.format(new Date()))
                    .put(eventValueKey, eventValue.toString())
                    .put(eventNameKey, eventName)
                    .put(appIdKey, appId)
                    .put(appVersionKey, appVersion)
                    .put(platformKey, platform)
                    .put(osVersionKey, osVersion)
                    .put(advertisingIdKey, advertisingId)
                    .put(deviceCategoryKey, deviceCategory)
                    .put(deviceModelKey, deviceModel)
                    .getParams();
            // Converted before sending so the failure callback can store this exact record under
            // PREF_KEY for uploadUserLog to resend.
            JSONObject modelJsonOBJ = (JSONObject) JSON.toJSON(params);
            INSTANCE.sendRequestWithParams("/event/log/add", params, new JsonResponseCallback() {

                @Override
                public void onResult(Object bean) {
                    // Success clears the whole table, which also throws away any record an earlier
                    // failure had cached.
                    PreferenceStore.getByName(TABLE_NAME).clear2();
                }

                @Override
                public void logError(String api, String message, @Nullable Exception e) {
                    super.logError(api, message, e);
                    // This overwrites PREF_KEY, so only the most recent failed event is kept.
                    PreferenceStore.getByName(TABLE_NAME).putString2(PREF_KEY, modelJsonOBJ.toString());
                }
            });
        } catch (Exception e) {
            // Anything thrown while building or sending is only logged, and nothing is cached.
            Logger.info("uploadUserLog", Log.getStackTraceString(e));
        }

    }

    /**
     * These names become the keys of the posted record and of the cached JSON that uploadUserLog
     * resends as is.
     */
    private static final String eventTimeKey = "eventTime"; //eventTime: 发生时间
    private static final String eventValueKey = "eventValue"; //eventValue:事件内容(String)
    private static final String eventNameKey = "eventName"; //eventName:事件名称
    private static final String appIdKey = "appId"; //appId: 包名
    private static final String appVersionKey = "appVersion"; //appVersion:app 版本
    private static final String platformKey = "platform"; //platform:平台
    private static final String osVersionKey = "osVersion"; //osVersion 系统版本
    private static final String advertisingIdKey = "advertisingId";
    private static final String deviceCategoryKey = "deviceCategory"; //设备类型（品牌）
    private static final String deviceModelKey = "deviceModel"; //设备型号

    /**
     * The table and key are shared by uploadUserLogWithId, which writes on failure and clears on
     * success, and by uploadUserLog, which reads and clears on success.
     */
    private static final String TABLE_NAME = "uba_sp_table";
    private static final String PREF_KEY = "uba_sp_table_log";

}
