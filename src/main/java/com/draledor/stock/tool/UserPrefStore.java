/*
 * Keeps one in-memory list of member preference entries (a type code and a string value), fetched
 * from the backend and saved as JSON in a per-user key-value store, and copies selected type codes
 * into local settings stores. reload clears the state, starts an async read of the saved JSON and
 * requests a fixed list of types with apply turned on; when the response arrives, saveBean
 * replaces the cache, saves it and runs any queued callbacks. The setters write to the server
 * through two APIs and then update both the cached list and PrefManager's in-memory map.
 * saveValueOptimistic changes the cache first and puts the old value back if the request fails.
 */
package com.draledor.stock.tool;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.kmp.biz.pref.PrefManager;
import com.dordevo.common.utils.PreferenceStore;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.trans.PrefQueryBean;
import com.draledor.stock.bean.trans.PrefSetBean;
import com.draledor.stock.ui.utils.TradeTimeHelper;
import com.draledor.stock.ui.widget.kChart.utils.ChartIndicatorPrefs;
import com.draledor.stock.ui.widget.kChart.utils.UserPrefs;

import user.settings.AppSettings;
import user.settings.UserSettings;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api2.AccountApi;
import app.api2.ApiProvider;
import app.cache.KeyValueStore;
import callback.ResultCallback;
import common.json.JsonParser;
import net.valnelor.JsonResponseCallback;
import callback.BaseBeanObserver;
import router.ProviderHub;

/**
 * Central store for member preferences loaded from the backend.
 * Caches them locally and pushes preference values to the local settings
 * ({@link UserSettings}, {@link AppSettings}).
 */
@Deprecated
@Instrumented
public class UserPrefStore {

    /**
     * Latest preference set: saveBean replaces it, loadFromJson fills it from disk only while it
     * is still null, and putDataValue edits it in place.
     */
    private PrefQueryBean cachedPrefs;
    /**
     * Set true by saveBean and false by reload. whenLoaded answers at once only when this is true
     * and cachedPrefs is non-null, so a cache filled just from disk still makes callers wait.
     */
    private boolean loaded = false;
    /**
     * Callbacks waiting for the next saveBean, which copies and clears this list before running
     * them.
     */
    private final List<ResultCallback<PrefQueryBean>> pendingCallbacks = new ArrayList<>();

    private static UserPrefStore instance;

    /**
     * Creates the shared instance lazily on the first call; later calls return that same object.
     */
    public static UserPrefStore getInstance() {
        if (instance == null) {
            instance = new UserPrefStore();
        }
        return instance;
    }

    /**
     * Gets true or false from the setters below; failed transport or API calls report false.
     */
    public interface SetCallback {
        void onSetResult(boolean success);
    }

    // --- Static helpers ---

    public static String findValueByType(List<PrefQueryBean.DataBean> prefs, int type) {
        // Linear scan that returns the value of the first entry whose type, run through
        // parseIntOrZero, equals the code. It returns null for a null or empty list, or when
        // nothing matches.
        if (CollectionUtils2.isEmptyCollection(prefs)) return null;
        for (PrefQueryBean.DataBean pref : prefs) {
            if (TextFormatUtils.parseIntOrZero(pref.type) == type) {
                return pref.value;
            }
        }
        return null;
    }

    /**
     * Apply user preferences to the local settings
     * ({@link UserSettings}, {@link AppSettings}).
     */
    public static void applyPrefs(List<PrefQueryBean.DataBean> prefs) {
        // Nothing to apply for a null or empty list, so no local setting is touched.
        if (prefs == null || prefs.isEmpty()) return;
        for (PrefQueryBean.DataBean pref : prefs) {
            // A null entry becomes type 0 with value "", and no case handles 0, so such entries
            // are skipped.
            int type = pref == null ? 0 : TextFormatUtils.parseIntOrZero(pref.type);
            String valStr = (pref == null) ? "" : pref.value;
            switch (type) {
                case 19:
                    // A missing value for this type writes "MA" to local_k_main, not null.
                    if (valStr == null) {
                        ChartIndicatorPrefs.writeString("local_k_main", "MA");
                    } else {
                        ChartIndicatorPrefs.writeString("local_k_main", valStr);
                    }
                    break;
                case 65:
                    // With value "0" the theme comes from types 29 and 30 in the same list, each
                    // defaulting to "0" when absent or empty. For example, 29="1" with no 30 gives
                    // light "1" and dark "0". Both are saved, then light is applied if
                    // getTradeSessionCode() returns 10000 and dark otherwise.
                    if ("0".equals(valStr)) {
                        String light = findValueByType(prefs, 29);
                        String dark = findValueByType(prefs, 30);
                        if (TextUtils.isEmpty(light)) {
                            light = "0";
                        }
                        if (TextUtils.isEmpty(dark)) {
                            dark = "0";
                        }
                        ThemeSelectionUtil.saveHkUsTheme(light, dark);
                        ThemeSelectionUtil.applyTheme(TradeTimeHelper.getTradeSessionCode() == 10000 ? light : dark);
                    } else {
                        // Any other value, including null, picks a single theme: "2" maps to "1",
                        // and everything else maps to "0".
                        String theme = Objects.equals(valStr, "2") ? "1" : "0";
                        ThemeSelectionUtil.saveHandTheme(theme);
                        ThemeSelectionUtil.applyTheme(theme);
                    }
                    break;
                case 119:
                    UserSettings.getInstance().putValue("", TextUtils.equals(valStr, "1"));
                    break;
                case 26:
                    // Non-numeric text goes through parseIntOrZero before being stored as the
                    // verify type.
                    com.draledor.common.tools.AppSettings.setTradeVerifyType(TextFormatUtils.parseIntOrZero(valStr));
                    break;
                case 36:
                    ProviderHub.getPositionCostCalc().setLoading(TextUtils.equals(valStr, "1"));
                    break;
                case 42:
                    AppSettings.getInstance().setLastPrice(valStr);
                    break;
                case 40:
                    AppSettings.getInstance().setIndexBlockCode(valStr);
                    break;
                case 43:
                    AppSettings.getInstance().setGap(valStr);
                    break;
                case 44:
                    AppSettings.getInstance().setTradePoint(valStr);
                    break;
                case 18:
                    ChartIndicatorPrefs.writeString("local_k_exright", valStr);
                    break;
                case 66:
                    AppSettings.getInstance().putString("me_smart_notice", valStr);
                    break;
                case 104:
                    UserSettings.getInstance().putValue("key_position_change", TextUtils.equals(valStr, "1"));
                    break;
                case 114:
                    UserSettings.getInstance().setMeContentRecommend(TextUtils.equals(valStr, "1"));
                    break;
                case 74:
                    UserSettings.getInstance().putValue("POSITION_FIELD_ORDER_KEY_NEW", valStr);
                    break;
                case 86:
                    UserSettings.getInstance().putValue("KEY_ARK_NOTIFICATION", TextUtils.equals(valStr, "1"));
                    break;
                case 135:
                    UserSettings.getInstance().putValue("CRYPTO_POSITION_FIELD_ORDER_KEY_NEW", valStr);
                    break;
                case 118:
                    UserSettings.getInstance().putValue("FUTURES_POSITION_FIELD_ORDER_KEY_NEW", valStr);
                    break;
                case 54:
                    AppSettings.getInstance().putString("k_entrust_point", valStr);
                    break;
                case 67:
                    AppSettings.writeBoolean("trans_position_percent_setting", TextUtils.equals(valStr, "1"));
                    break;
                case 121:
                    UserSettings.getInstance().putValue("key_statement_encryption", TextUtils.equals(valStr, "1"));
                    break;
                case 72:
                    PreferenceStore.getDefault().putBoolean2("TRANS_DUE_DATE_REMIND_OPTION", TextUtils.equals(valStr, "1"));
                    break;
                case 71:
                    PreferenceStore.getDefault().putBoolean2("TRANS_DUE_DATE_REMIND_ARGUMENT", TextUtils.equals(valStr, "1"));
                    break;
                case 68:
                    // Text that isAllDigitsTrimmed accepts is parsed with Integer.parseInt;
                    // anything else becomes 0. The result is stored as a string.
                    int isAutoConnection = TextFormatUtils.isAllDigitsTrimmed(valStr) ? Integer.parseInt(valStr) : 0;
                    UserSettings.getInstance().setString("user_pref_68", String.valueOf(isAutoConnection));
                    break;
                case 2:
                    // Unlike the neighbouring cases, a non-numeric value here falls back to 15
                    // instead of 0.
                    int leaveTime = TextFormatUtils.isAllDigitsTrimmed(valStr) ? Integer.parseInt(valStr) : 15;
                    UserSettings.getInstance().setInt("KEY_MODE_KEEP_LOGIN", leaveTime);
                    break;
                case 4:
                    int dropPrice = TextFormatUtils.isAllDigitsTrimmed(valStr) ? Integer.parseInt(valStr) : 0;
                    UserSettings.getInstance().setInt("KEY_MODE_SET_PRICE", dropPrice);
                    break;
                case 90:
                    if (!TextUtils.isEmpty(valStr)) {
                        // The value must be a JSON array of strings. The raw text is stored, and
                        // the element count goes to qt_k_sub_number. Types 90 and 89 both write
                        // that count, so the one later in the list wins: 90=["a","b"] followed by
                        // 89=["x"] leaves "1".
                        List<String> pageList = JsonParser.parseArray(valStr, String.class);
                        UserPrefs.getInstance().putString("qt_vertical_second", valStr);
                        AppSettings.getInstance().putString("qt_k_sub_number", String.valueOf(pageList.size()));
                    }
                    break;
                case 89:
                    if (!TextUtils.isEmpty(valStr)) {
                        List<String> pageList = JsonParser.parseArray(valStr, String.class);
                        UserPrefs.getInstance().putString("qt_vertical_second_min", valStr);
                        AppSettings.getInstance().putString("qt_k_sub_number", String.valueOf(pageList.size()));
                    }
                    break;
            }
        }
    }

    // --- Instance methods ---

    private PrefQueryBean.DataBean createDataBean(int type, String value) {
        // Stores the type as a decimal string, matching the string comparisons in getValue and
        // putDataValue.
        PrefQueryBean.DataBean bean = new PrefQueryBean.DataBean();
        bean.type = String.valueOf(type);
        bean.value = value;
        return bean;
    }

    private void loadFromJson(String json) {
        // The disk copy is used only when no cache exists yet, so a server result saved before
        // this async read finishes is not overwritten.
        if (cachedPrefs == null) {
            cachedPrefs = JsonParser.parseObjectWithDefaults(json, PrefQueryBean.class);
        }
    }

    private void saveBean(PrefQueryBean bean) {
        if (bean == null) return;
        // Replaces the whole cache; the JSON form is then written under member_prefs
        // asynchronously.
        cachedPrefs = bean;

        List<PrefQueryBean.DataBean> dataBeans = bean.data;
        if (dataBeans != null) {
            dataBeans.isEmpty();
        }
        KeyValueStore.forCurrentUser().putAsync("member_prefs", JsonParser.toJsonString(bean));
        // Each queued callback fires once; the list is emptied before they run. Callbacks added
        // through addListener after this point wait for the next save.
        List<ResultCallback<PrefQueryBean>> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        // Set before the callbacks run, so a callback that calls whenLoaded is answered at once
        // instead of being queued again.
        loaded = true;
        for (ResultCallback<PrefQueryBean> callback : callbacks) {
            callback.onResult(bean);
        }
    }

    private void putDataValue(int type, String value) {
        PrefQueryBean bean = cachedPrefs;
        // With no cache yet, a fresh bean with an empty list is created and the entry is appended.
        // Otherwise the first entry with the same type is updated in place, and the entry is
        // appended only when none matches. For example, setting 42="x" twice leaves one entry.
        if (bean == null) {
            cachedPrefs = new PrefQueryBean();
            if (cachedPrefs.data == null) {
                cachedPrefs.data = new ArrayList<>(5);
            }
        } else {
            for (PrefQueryBean.DataBean dataBean : bean.data) {
                if (String.valueOf(type).equals(dataBean.type)) {
                    dataBean.value = value;
                    return;
                }
            }
        }
        cachedPrefs.data.add(createDataBean(type, value));
    }

    /**
     * Static pass-through that the anonymous observers below call with UserPrefStore.this.
     */
    static void cacheLocally(UserPrefStore store, int prefKey, String value) {
        store.putDataValue(prefKey, value);
    }

    /**
     * Static pass-through to putMemoryPref, used alongside cacheLocally after successful writes.
     */
    static void cacheInMemory(UserPrefStore store, int prefKey, String value) {
        store.putMemoryPref(prefKey, value);
    }

    private void putMemoryPref(int prefKey, String value) {
        // Hands PrefManager a one-entry map whose key is the type code in string form.
        Map<String, String> map = new HashMap<>();
        map.put(TextFormatUtils.toStringOrEmpty(prefKey), value);
        PrefManager.INSTANCE.setMemoryPrefMap(map);
    }

    public void addListener(ResultCallback<PrefQueryBean> callback) {
        // Queues the callback even if data is already loaded, so it fires on the next saveBean,
        // not immediately.
        pendingCallbacks.add(callback);
    }

    public void whenLoaded(ResultCallback<PrefQueryBean> callback) {
        // Answers at once after a save; otherwise the callback waits in pendingCallbacks for the
        // next saveBean.
        if (cachedPrefs != null && loaded) {
            callback.onResult(cachedPrefs);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    @Nullable
    public String getValue(int prefKey) {
        // Reads the field once into a local and scans it. The first entry with a matching type
        // wins, and null is returned when the cache, its list or a matching entry is missing.
        PrefQueryBean cached = cachedPrefs;
        if (cached != null && cached.data != null) {
            for (PrefQueryBean.DataBean dataBean : cached.data) {
                if (String.valueOf(prefKey).equals(dataBean.type)) {
                    return dataBean.value;
                }
            }
        }
        return null;
    }

    public void reload() {
        // Clearing first lets loadFromJson accept the disk copy. The disk read and the network
        // fetch both run asynchronously, in either order.
        cachedPrefs = null;
        loaded = false;
        KeyValueStore.forCurrentUser().getStringAsync(
                "member_prefs", "", this::loadFromJson);
        // applyPrefs runs inside fetchPrefsByKeys before saveBean. On failure,
        // PrefQueryBean.empty() reaches saveBean and replaces the cache.
        fetchPrefsByTypes(bean -> saveBean(bean), true,
                2, 4, 20, 23, 24, 21, 22, 40, 42, 44, 54, 43, 90, 89, 105, 107, 108, 109, 110, 111,
                112, 113, 116, 127, 18, 19, 26, 36, 29, 30, 65, 67, 68, 70, 71, 72, 73, 74, 80, 82, 83, 84, 86, 99, 104,
                114, 122, 123, 118, 119, 121, 126, 137, 128, 129, 130, 131, 132, 133, 134, 135, 136);
    }

    /**
     * True only for exactly "1"; null, "", "0" or any other text give false.
     */
    public boolean isFlagOn(int prefKey) {
        String val = getValue(prefKey);
        return "1".equals(val);
    }

    /**
     * The default is used only for null or empty text; for example "0" gives false and "" gives
     * defaultVal.
     */
    public boolean getBooleanOrDefault(int prefKey, boolean defaultVal) {
        String val = getValue(prefKey);
        if (TextUtils.isEmpty(val)) return defaultVal;
        return "1".equals(val);
    }

    public void fetchPrefs(String types, ResultCallback<PrefQueryBean> callback) {
        fetchPrefsByKeys(types, callback, false);
    }

    public void fetchPrefsByKeys(String types, ResultCallback<PrefQueryBean> callback, boolean shouldApply) {
        // Errors are not passed to the caller: onFailed hands back PrefQueryBean.empty(). On
        // success, bean.data is replaced with the nonNullList result, and local settings are
        // applied before the callback runs.
        ApiProvider.getHomeApi().batchQueryPref(types, 1).subscribe(new BaseBeanObserver<PrefQueryBean>() {
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                callback.onResult(PrefQueryBean.empty());
            }

            @Override
            public void onResult(@NonNull PrefQueryBean bean) {
                List<PrefQueryBean.DataBean> dataBeans = CollectionUtils2.nonNullList(bean.data);
                if (shouldApply) {
                    applyPrefs(dataBeans);
                }
                bean.data = dataBeans;
                callback.onResult(bean);
            }
        });
    }

    public void fetchPrefsByTypes(ResultCallback<PrefQueryBean> callback, boolean shouldApply, int... types) {
        // Joins the codes with commas, so types 2, 4, 20 become "2,4,20" for the query.
        String types2 = TextFormatUtils.joinWithSeparator(',', types);
        fetchPrefsByKeys(types2, callback, shouldApply);
    }

    public void setValue(int prefKey, String value, SetCallback callback) {
        HashMap<Integer, String> map = new HashMap<>();
        map.put(prefKey, value);
        pushValues(map, callback);
    }

    public void pushValues(Map<Integer, String> map, SetCallback callback) {
        // Sends the map as a JSON object keyed by type code. The callback receives isSetSuccess,
        // and then every entry is written to both caches whenever onResult runs.
        ApiProvider.getHomeApi().setPrefBatchNew(FastJsonInstrumentation.toJSONString(map)).subscribe(new BaseBeanObserver<PrefSetBean>() {
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // Base failure handling runs first; the callback then reports false, and the
                // caches are not changed.
                super.onFailed(errorCode, errorMsg);
                if (callback != null) {
                    callback.onSetResult(false);
                }
            }

            @Override
            public void onResult(@NonNull PrefSetBean bean) {
                if (callback != null) {
                    callback.onSetResult(bean.isSetSuccess());
                }
                for (Map.Entry<Integer, String> entry : map.entrySet()) {
                    Integer key = entry.getKey();
                    String value = entry.getValue();
                    cacheLocally(UserPrefStore.this, key, value);
                    cacheInMemory(UserPrefStore.this, key, value);
                }
            }
        });
    }

    public void setFlag(int prefKey, boolean enabled, SetCallback callback) {
        String val = enabled ? "1" : "0";
        // Booleans travel as "1" or "0", the same form that isFlagOn and applyPrefs read back.
        AccountApi.setPref(val, prefKey, new JsonResponseCallback<PrefSetBean>() {
            @Override
            public void onResult(PrefSetBean result) {
                boolean success = result != null && result.isSetSuccess();
                // Caches are updated before the callback, so a callback that reads getValue sees
                // the new value.
                if (success) {
                    cacheLocally(UserPrefStore.this, prefKey, val);
                    cacheInMemory(UserPrefStore.this, prefKey, val);
                }
                if (callback != null) {
                    callback.onSetResult(success);
                }
            }
            @Override
            public void logError(String msg, String status, @Nullable Exception e) {
                // Base logging runs first; the callback then reports false, and no cache is
                // changed.
                super.logError(msg, status, e);
                if (callback != null) {
                    callback.onSetResult(false);
                }
            }
        });
    }

    public void setStringValue(int prefKey, String value, SetCallback callback) {
        // Same flow as setFlag, but the caller's string is sent and cached unchanged.
        AccountApi.setPref(value, prefKey, new JsonResponseCallback<PrefSetBean>() {
            @Override
            public void onResult(PrefSetBean result) {
                boolean success = result != null && result.isSetSuccess();
                // Caching happens only when the server reports success, and before the callback
                // runs, as in setFlag.
                if (success) {
                    cacheLocally(UserPrefStore.this, prefKey, value);
                    cacheInMemory(UserPrefStore.this, prefKey, value);
                }
                if (callback != null) {
                    callback.onSetResult(success);
                }
            }
            @Override
            public void logError(String msg, String status, @Nullable Exception e) {
                // A failed request leaves both caches as they were and reports false to the
                // caller.
                super.logError(msg, status, e);
                if (callback != null) {
                    callback.onSetResult(false);
                }
            }
        });
    }

    public void saveValueOptimistic(int prefKey, String value) {
        // The old value is captured before the cache changes, so a failed request can restore it.
        // It may be null if the type was not cached.
        String oldVal = getValue(prefKey);
        // Updating the cache first makes getValue return the new value right away, before the
        // server answers.
        putDataValue(prefKey, value);
        HashMap<Integer, String> map = new HashMap<>();
        map.put(prefKey, value);
        // PrefManager's memory map is not updated here on either path; only the cached list
        // changes.
        ApiProvider.getHomeApi().setPrefBatchNew(FastJsonInstrumentation.toJSONString(map)).subscribe(new BaseBeanObserver<PrefSetBean>() {
            @Override
            public void onResult(@NonNull PrefSetBean bean) {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                // Roll back the locally cached value when the server rejects it
                cacheLocally(UserPrefStore.this, prefKey, oldVal);
            }
        });
    }
}
