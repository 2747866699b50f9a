/*
 * Reads and writes app preferences across three stores: the per-user UserSettings singleton, the
 * default PreferenceStore and the default UserTrackPreferences. Instance methods are reached
 * through the lazily created getInstance singleton, while readBoolean and writeBoolean are static
 * shortcuts to UserSettings. Each getter names its own default, so a missing key yields that
 * value. The last-price pair writes two stores so that either read path sees the latest write.
 */
package user.settings;

import com.dordevo.common.utils.PreferenceStore;
import com.draledor.common.tools.UserTrackPreferences;
import com.draledor.stock.tool.LoginStateUtil;

/**
 * 应用偏好设置的读写入口，部分数据委托给 {@link UserSettings} 保存。
 */
public class AppSettings {
    private static AppSettings sInstance;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static AppSettings getInstance() {
        if (sInstance == null) {
            sInstance = new AppSettings();
        }
        return sInstance;
    }

    /**
     * The boolean is boxed, so UserSettings.getValue and putValue take their Boolean branch; the
     * read checks UserCache first and otherwise falls back to the user's legacy preferences.
     */
    public static boolean readBoolean(String key, boolean defValue) {
        return UserSettings.getInstance().getValue(key, defValue);
    }

    public static void writeBoolean(String key, boolean value) {
        UserSettings.getInstance().putValue(key, value);
    }

    /**
     * Unlike the static pair above, flags and strings here go to the app-wide default
     * PreferenceStore, not to a per-user store.
     */
    public void putFlag(String key, boolean value) {
        PreferenceStore.getDefault().putBoolean2(key,value);
    }


    public void putString(String key, String value) {
        PreferenceStore.getDefault().putString2(key,value);
    }

    /**
     * 获取广告关闭时间
     */
    public long getBannerCloseTime(String id) {
        // Each banner id gets its own key by plain concatenation, e.g. id "42" gives
        // "qt_banner_close_time42"; the result is 0 when nothing was saved for that id.
        return UserSettings.getInstance().getValue("qt_banner_close_time" + id, 0L);
    }

    /**
     * 保存广告关闭时间
     */
    public void setBannerCloseTime(String id, long value) {
        UserSettings.getInstance().putValue("qt_banner_close_time" + id, value);
    }

    /**
     * 获取广告更新时间
     */
    public String getBannerUpdateTime(String id) {
        // Returns the empty string when no update time was saved for this id.
        return UserSettings.getInstance().getValue("qt_banner_update_time" + id, "");
    }

    /**
     * 保存广告更新时间
     */
    public void setBannerUpdateTime(String id, String value) {
        UserSettings.getInstance().putValue("qt_banner_update_time" + id, value);
    }

    public boolean getFlag(String key, boolean defValue) {
        return PreferenceStore.getDefault().getBoolean(key, defValue);
    }

    public boolean hasFlag(String key) {
        return PreferenceStore.getDefault().getBoolean(key);
    }

    public String getString(String key, String defValue) {
        return PreferenceStore.getDefault().getString(key, defValue);
    }

    public String getStringCache(String key) {
        return PreferenceStore.getDefault().getString(key);
    }



    public String getLastPriceTip() {
        UserTrackPreferences preferences = UserTrackPreferences.getDefault();
        return preferences.getValue("last_price_tip", "1");
    }

    public void setLastPriceTip(String lastPriceTip) {
        UserTrackPreferences preferences = UserTrackPreferences.getDefault();
        preferences.putValue("last_price_tip", lastPriceTip);
    }

    /**
     * Without a token the value comes from UserTrackPreferences, otherwise from the per-user
     * UserSettings; both paths default to "1".
     */
    public String getLastPrice() {
        if (LoginStateUtil.isTokenEmpty()) {
            UserTrackPreferences preferences = UserTrackPreferences.getDefault();
            return preferences.getValue("k_last_price", "1");
        } else {
            return UserSettings.getInstance().getValue("k_last_price", "1");
        }
    }

    /**
     * Writes both stores so the value is current whichever branch getLastPrice takes.
     */
    public void setLastPrice(String lastPrice) {
        UserSettings.getInstance().putValue("k_last_price", lastPrice);
        UserTrackPreferences preferences = UserTrackPreferences.getDefault();
        preferences.putValue("k_last_price", lastPrice);
    }

    public String getGap() {
        return UserSettings.getInstance().getValue("k_gap", "0");
    }

    public void setGap(String gap) {
        UserSettings.getInstance().putValue("k_gap", gap);
    }

    /**
     * Kept in the default UserTrackPreferences under "HOLD", defaulting to "0".
     */
    public String getHold() {
        UserTrackPreferences preferences = UserTrackPreferences.getDefault();
        return preferences.getValue("HOLD", "0");
    }

    public void setHold(String hold) {
        UserTrackPreferences preferences = UserTrackPreferences.getDefault();
        preferences.putValue("HOLD", hold);
    }

    public void setTradePoint(String tradePoint) {
        UserSettings.getInstance().putValue("k_trade_point", tradePoint);
    }

    public String getTradePoint() {
        return UserSettings.getInstance().getValue("k_trade_point", "1");
    }

    public void setIndexBlockCode(String indexBlockCode) {
        UserSettings.getInstance().putValue("index_block_code", indexBlockCode);
    }

    public String getIndexBlockCode() {
        return UserSettings.getInstance().getValue("index_block_code", "");
    }

}
