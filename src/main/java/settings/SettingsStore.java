package settings;

import com.hs.kmp.biz.login_vb.cache.UserCache;

/**
 * The signed-in user's banner state, one entry per banner slot (its key): when the user closed the
 * banner and the update time of the banner that was shown then.
 */
public class SettingsStore {
    private static final SettingsStore INSTANCE = new SettingsStore();

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    public long getBannerCloseTime(String key) {
        return UserCache.INSTANCE.getLong("banner_close_time_" + key, 0L);
    }

    public void setBannerCloseTime(String key, long closeTime) {
        UserCache.INSTANCE.putLong("banner_close_time_" + key, closeTime);
    }

    public String getBannerUpdateTime(String key) {
        return UserCache.INSTANCE.getString("banner_update_time_" + key, "");
    }

    public void setBannerUpdateTime(String key, String updateTime) {
        UserCache.INSTANCE.putString("banner_update_time_" + key, updateTime);
    }
}
