/*
 * Keeps per-user settings for the logged-in uid: most writes go to UserCache, and reads use
 * UserCache when it holds the key and a per-user fallback store otherwise. The fallback is either
 * the PreferenceStore from getFallbackStore or the UserTrackPreferences from getLegacyPrefs, both
 * named "user_" plus the uid, and each getter fixes which one it consults. getInstance lazily
 * builds a singleton registered on the event bus, and onLoginChanged swaps it for a new instance
 * when the current uid differs. Generic typed access goes through getValue and putValue, which
 * dispatch on the runtime class of the value.
 */
package user.settings;

import android.text.TextUtils;

import com.hs.kmp.biz.login_vb.cache.UserCache;
import com.dordevo.common.utils.PreferenceStore;
import com.draledor.common.context.AcpApplication;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.UserTrackPreferences;
import com.draledor.stock.db.sp.RecorderKt;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.bus.event.FlagCount;
import events.EventBusHelper;
import common.json.JsonParser;
import router.ProviderHub;

/**
 * 封装用户的设置项.
 * 通过 {@link #getInstance()} 获取当前用户的实例, 以 uid 标识用户,
 * 登录用户变化后替换为新用户对应的实例
 */
public class UserSettings {

    /**
     * The current user's instance, replaced by onLoginChanged; a reference held across a login
     * change keeps the old uid.
     */
    private static UserSettings instance;

    /**
     * 用户标识
     */
    private final String uid;

    /**
     * Created on first use by getFallbackStore and reused afterwards for this uid.
     */
    private PreferenceStore fallbackStore;

    /**
     * The first call reads the uid from the user info provider and builds a registered instance;
     * later calls return it until a login change replaces it.
     */
    public static UserSettings getInstance() {
        if (instance == null) {
            //默认使用当前用户的 uid 标识用户
            String name = getCurrentUid();
            instance = new UserSettings(name);
        }
        return instance;
    }

    /**
     * Builds a new instance for the uid returned by the imported tools AppSettings class, not the
     * AppSettings in this package; it is not the singleton and never reacts to login changes, so
     * it keeps that uid.
     */
    public static UserSettings forStoredUid() {
        String storedUid = AppSettings.getContextString(AcpApplication.getInstance());
        return new UserSettings(storedUid, false);
    }

    private static String getCurrentUid() {
        return ProviderHub.getUserinfoProvider().getUid();
    }

    //---------------------------------------------------------------------------------------------------------------

    /**
     * 删除 key 对应的存储项，UserCache 与 PreferenceStore 中的都会删除.
     *
     * @param key 要删除的存储项对应的键名
     */
    public void removeKey(String key) {
        // Deletes from UserCache and from the fallback PreferenceStore; the UserTrackPreferences
        // store behind getLegacyPrefs is left as is.
        if (UserCache.INSTANCE.containKey(key)){
            UserCache.INSTANCE.removeUserValue(key);
        }
        getFallbackStore().remove2(key);
        if (UserCache.INSTANCE.containKey(key)) {
            UserCache.INSTANCE.removeUserValue(key);
        }
    }
    /**
     * 保存用户设置的账户金额的隐身项
     */
    public void setAccountEye(String positionCode, boolean isShow) {
        String accountEyePrefix = "account_eye_";
        UserCache.INSTANCE.putBoolean(accountEyePrefix + positionCode, isShow);
    }

    /**
     *  获取用户设置的账户金额的隐身项
     */
    public boolean isAccountEyeVisible( String positionOptionId) {
        String accountEyePrefix = "account_eye_";
        // Both the cached and the legacy read default to true when the key is absent.
        String positionHideKey = accountEyePrefix + positionOptionId;
        //直接从 UserCache 中获取账户隐私模式
        if (UserCache.INSTANCE.containKey(positionHideKey)){
            return UserCache.INSTANCE.getBoolean(positionHideKey, true);
        }else{
            //如果 UserCache 中没有账户隐私模式，则从旧的用户偏好中读取
            return getLegacyPrefs().getValue(accountEyePrefix + positionOptionId, true);

        }
    }

    /**
     * 获取用户的持仓期权到期日
     */
    public int getPositionOptionDue(String positionOptionId) {
        // The key prefix is used exactly as written, so setter and getter must build it
        // identically; -1 comes back when neither store has the key.
        String positionOptionKey = "account_eye_optgetPositionDueOptionListion_"+positionOptionId;
        //直接从 UserCache 中获取持仓期权到期日
        if (UserCache.INSTANCE.containKey(positionOptionKey)){
            return UserCache.INSTANCE.getInt(positionOptionKey, -1);
        }else{
            //如果 UserCache 中没有持仓期权到期日，则从旧的用户偏好中读取
            return getLegacyPrefs().getValue(positionOptionKey, -1);
        }
    }

    /**
     * 保存用户设置的期权持仓到期日
     */
    public void setPositionOptionDue(String positionOptionId, int positionOptionDue) {
        String positionOptionKey = "account_eye_optgetPositionDueOptionListion_"+positionOptionId;
        UserCache.INSTANCE.putInt(positionOptionKey, positionOptionDue);
    }

    /**
     * 设置 Hk 当前选中项
     */
    public void setCurrentCheckedHk(String currentCheckedHk) {
        UserCache.INSTANCE.putString("current_checked_hk", currentCheckedHk);
    }
    /**
     * 获取 Hk 当前选中项
     */
    public String getCurrentCheckedHk() {
        // Falls back to the PreferenceStore, while getCurrentCheckedUs falls back to the legacy
        // UserTrackPreferences; the default is "1" here and "2" for US.
        if (UserCache.INSTANCE.containKey("current_checked_hk")) {
            return UserCache.INSTANCE.getString("current_checked_hk", "1");
        } else {
            return getFallbackStore().getString("current_checked_hk","1");
        }
    }

    /**
     * 设置 US 当前选中项
     */
    public void setCurrentCheckedUs(String currentCheckedUs) {
        UserCache.INSTANCE.putString("current_checked_us", currentCheckedUs);
    }
    /**
     * 获取 US 当前选中项
     */
    public String getCurrentCheckedUs() {
        if (UserCache.INSTANCE.containKey("current_checked_us")) {
            return UserCache.INSTANCE.getString("current_checked_us", "2");
        } else {
            return getLegacyPrefs().getValue("current_checked_us", "2");
        }
    }

    /**
     *
     * 设置我的页-内容推荐授权
     */
    public void setMeContentRecommend(boolean isUserAuthorization) {
        UserCache.INSTANCE.putBoolean("me_content_recommend", isUserAuthorization);
    }

    /**
     * 获取我的页-内容推荐授权
     */
    public Boolean getMeContentRecommend() {
        if (UserCache.INSTANCE.containKey("me_content_recommend")) {
            return UserCache.INSTANCE.getBoolean("me_content_recommend", true);
        } else {
            return getFallbackStore().getBoolean("me_content_recommend",true);
        }
    }

    /**
     * 设置期权持仓到期日列表
     */
    public void setPositionOptionDueList(Set<String> setPositionOptionDueList) {
        UserCache.INSTANCE.putStringSet("position_option_due_list", setPositionOptionDueList);
    }

    /**
     * 获取期权持仓到期日列表
     */
    public Set<String> getPositionOptionDueList() {
        // When UserCache lacks the key, the set comes from the fallback PreferenceStore's
        // single-argument getStringSet.
        if (UserCache.INSTANCE.containKey("position_option_due_list")) {
            return UserCache.INSTANCE.getStringSet("position_option_due_list", new HashSet<>());
        } else {
            return getFallbackStore().getStringSet("position_option_due_list");
        }
    }

    /**
     * 设置持仓隐藏映射
     * @param map 持仓隐藏映射
     * @param tradeCode 交易码
     */
    public void setPositionHideMap(Map<String, Boolean> map, String tradeCode) {
        // A null map or empty tradeCode stores nothing, and tradeCode must be non-null since
        // isEmpty is called on it; the map is kept as a JSON string under "position_hide_map_"
        // plus tradeCode.
        if (map != null && !tradeCode.isEmpty()) {
            String key = "position_hide_map_" + tradeCode;
            UserCache.INSTANCE.putString(key, JsonParser.toJsonString(map));
        }
    }


    /**
     * 获取持仓隐藏映射
     * @param tradeCode 交易码
     * @return 持仓隐藏映射
     */
    public Map<String, Boolean> getPositionHideMap(String tradeCode) {
        String key = "position_hide_map_" + tradeCode;
        String getPositionHideMap;
        if (UserCache.INSTANCE.containKey(key)) {
            getPositionHideMap = UserCache.INSTANCE.getString(key, "");
        } else {
            getPositionHideMap = getLegacyPrefs().getValue(key, "");
        }
        // A missing key gives "", and whenever parseMap returns null the caller still gets an
        // empty mutable HashMap instead of null.
        Map<String, Boolean> map = JsonParser.parseMap(getPositionHideMap, String.class, Boolean.class);
        if (map == null) map = new HashMap<>();
        return map;
    }


    @Deprecated
    private UserTrackPreferences getLegacyPrefs() {
        // Store named from the uid, e.g. uid "1001" gives "user_1001", the same name
        // getFallbackStore uses for its PreferenceStore.
        return UserTrackPreferences.getInstance(String.format("user_%s", uid));
    }

    //---------------------------------------------------------------------------------------------------------------

    /**
     * 只设置 uid，不注册事件监听
     */
    private UserSettings(String name, boolean detached) {
        this.uid = name;
    }

    private UserSettings(String name) {
        this.uid = name;
        // Registration lets onLoginChanged receive FlagCount events; the replaced instance is
        // unregistered there.
        EventBusHelper.register(this);
        RecorderKt.handler(this);
    }

    public PreferenceStore getFallbackStore() {
        if (fallbackStore == null) {
            fallbackStore = PreferenceStore.getByName(String.format("user_%s", uid));
        }
        return fallbackStore;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChanged(FlagCount event) {
        // Runs on the main thread, and TextUtils.equals treats two nulls as equal. When the uid
        // differs, the current singleton is unregistered before a new registered instance for the
        // new uid takes its place, so the replaced instance stops receiving events.
        String newUid = getCurrentUid();
        if (!TextUtils.equals(uid, newUid)) {
            if (instance != null) {
                EventBusHelper.unregister(instance);
            }
            instance = new UserSettings(newUid);
        }
    }

    //---------------------------------------------------------------------------------------------------------------

    public void setBannerCloseTimeValue(long closeTime){
        // Writes UserCache only; both getters below read this same key and return 0 when no store
        // has it.
        UserCache.INSTANCE.putLong("banner_close_time", closeTime);
    }

    /**
     * Same lookup as getBannerCloseTimeValue: UserCache when it holds the key, otherwise the
     * legacy preferences.
     */
    public long getBannerCloseTime() {
        if (UserCache.INSTANCE.containKey("banner_close_time")) {
            return UserCache.INSTANCE.getLong("banner_close_time", 0L);
        } else {
            return getLegacyPrefs().getValue("banner_close_time", 0L);
        }
    }

    public long getBannerCloseTimeValue() {
        if (UserCache.INSTANCE.containKey("banner_close_time")) {
            return UserCache.INSTANCE.getLong("banner_close_time", 0L);
        } else {
            return getLegacyPrefs().getValue("banner_close_time", 0L);
        }
    }

    public String getBannerUpdateTime() {
        if (UserCache.INSTANCE.containKey("banner_update_time")) {
            return UserCache.INSTANCE.getString("banner_update_time", "");
        } else {
            return getLegacyPrefs().getValue("banner_update_time", "");
        }
    }



    /**
     * 直播广告更新时间
     */
    public String getLiveBannerUpdateTime() {
        if (UserCache.INSTANCE.containKey("live_banner_update_time")) {
            return UserCache.INSTANCE.getString("live_banner_update_time", "");
        } else {
            return getLegacyPrefs().getValue("live_banner_update_time", "");
        }
    }

    /**
     * 获取直播入口值
     */
    public long getLiveEntrance() {
        if (UserCache.INSTANCE.containKey("live_entrance")) {
            return UserCache.INSTANCE.getLong("live_entrance", 0L);
        } else {
            // The fallback here is the app-wide default PreferenceStore, not a per-user store, so
            // until a per-user write every user sees the same value.
            return PreferenceStore.getDefault().getLong("live_entrance", 0L);
        }
    }

    /**
     * The typed getters here read UserCache and then the PreferenceStore fallback, while the
     * matching setters write UserCache only, so once a key is written the fallback is no longer
     * consulted for it.
     */
    public int getInt(String key, int defaultValue) {
        if (UserCache.INSTANCE.containKey(key)) {
            return UserCache.INSTANCE.getInt(key, defaultValue);
        } else {
            return getFallbackStore().getInt(key, defaultValue);
        }
    }

    public void setInt(String key, int value) {
        UserCache.INSTANCE.putInt(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (UserCache.INSTANCE.containKey(key)) {
            return UserCache.INSTANCE.getBoolean(key, defaultValue);
        } else {
            return getFallbackStore().getBoolean(key, defaultValue);
        }
    }

    public void putBoolean(String key, boolean value) {
        UserCache.INSTANCE.putBoolean(key, value);
    }

    /**
     * Cached keys default to "", while the fallback uses PreferenceStore's single-argument
     * getString.
     */
    public String getStringValue(String key) {
        if (UserCache.INSTANCE.containKey(key)) {
            return UserCache.INSTANCE.getString(key, "");
        } else {
            return getFallbackStore().getString(key);
        }
    }

    public String getString(String key, String defaultValue) {
        if (UserCache.INSTANCE.containKey(key)) {
            return UserCache.INSTANCE.getString(key, defaultValue);
        } else {
            return getFallbackStore().getString(key, defaultValue);
        }
    }

    public void setString(String key, String value) {
        UserCache.INSTANCE.putString(key, value);
    }


    /**
     * When UserCache holds the key, defValue must be non-null because its simple class name picks
     * the typed reader; a type other than Integer, Boolean, String, Float or Long, or any
     * exception, returns defValue. For example getValue("k_gap", "0") with "k_gap" cached takes
     * the String branch, and a null cached string falls back to the legacy preferences. Keys
     * absent from UserCache are read from the legacy preferences.
     */
    public <T> T getValue(final String key, T defValue) {
        if (UserCache.INSTANCE.containKey(key)) {
            String className = defValue.getClass().getSimpleName();
            try {
                switch (className) {
                    case "Integer":
                        return (T) Integer.valueOf(UserCache.INSTANCE.getInt(key, (Integer) defValue));
                    case "Boolean":
                        return (T) Boolean.valueOf(UserCache.INSTANCE.getBoolean(key, (Boolean) defValue));
                    case "String":
                        String cachedValue = UserCache.INSTANCE.getString(key, (String) defValue);
                        if (cachedValue != null) return (T) cachedValue;
                        else return getLegacyPrefs().getValue(key, defValue);
                    case "Float":
                        return (T) Float.valueOf(UserCache.INSTANCE.getFloat(key, (Float) defValue));
                    case "Long":
                        return (T) Long.valueOf(UserCache.INSTANCE.getLong(key, (Long) defValue));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return defValue;
        } else {
            return getLegacyPrefs().getValue(key, defValue);
        }
    }

    /**
     * Stores only Integer, Boolean, String, Float or Long values, chosen by simple class name; any
     * other type writes nothing, and value must be non-null.
     */
    public void putValue(String key, Object value) {
        String className = value.getClass().getSimpleName();
        if ("Integer".equals(className)) {
            UserCache.INSTANCE.putInt(key, (Integer) value);
        } else if ("Boolean".equals(className)) {
            UserCache.INSTANCE.putBoolean(key, (Boolean) value);
        } else if ("String".equals(className)) {
            UserCache.INSTANCE.putString(key, (String) value);
        } else if ("Float".equals(className)) {
            UserCache.INSTANCE.putFloat(key, (Float) value);
        } else if ("Long".equals(className)) {
            UserCache.INSTANCE.putLong(key, (Long) value);
        }
    }

    /**
     * 保存暗盘风险标记
     */
    public void setGreyMarketRisk(boolean isN) {
        UserCache.INSTANCE.putBoolean("grey_market_risk_", isN);
    }

    /**
     * Returns null when UserCache lacks the key and the legacy store has no non-empty string; a
     * legacy string goes through Boolean.parseBoolean, so only "true" in any letter case gives
     * true.
     */
    public Boolean getGreyMarketRisk() {
        if (UserCache.INSTANCE.containKey("grey_market_risk_")) {
            return UserCache.INSTANCE.getBoolean("grey_market_risk_", false);
        } else {
            String isN = getLegacyPrefs().getValue("grey_market_risk_", "");
            if (!TextUtils.isEmpty(isN)) return Boolean.parseBoolean(isN);
            else return null;
        }
    }


    /**
     * 港股暗盘风险标记
     */
    public boolean isGreyMarketHkRisk() {
        // The legacy store keeps this flag as an int where only 1 means true; a missing entry
        // defaults to 0 and so gives false.
        if (UserCache.INSTANCE.containKey("grey_market_hk_risk")) {
            return UserCache.INSTANCE.getBoolean("grey_market_hk_risk", false);
        } else {
            return getLegacyPrefs().getValue("grey_market_hk_risk", 0) == 1;
        }
    }

    public String getQuoteStatus() {
        // The key also carries the uid, e.g. uid "1001" gives "quote_Status1001"; "BMP" is
        // returned when neither store has it.
        String key = "quote_Status" + uid;
        if (UserCache.INSTANCE.containKey(key)) {
            return UserCache.INSTANCE.getString(key, "BMP");
        } else {
            return getLegacyPrefs().getValue(key, "BMP");
        }
    }
}
