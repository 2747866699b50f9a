/*
 * Records the current moment per key as epoch milliseconds in SettingsStore string preferences and
 * reads it back as a Calendar, e.g. to test whether something was already recorded today. Every
 * stored key combines the instance's name with the caller's key, so recorders with different names
 * keep separate entries.
 */
package user.settings;

import android.content.Context;
import android.text.TextUtils;

import com.draledor.common.context.AcpApplication;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.TextFormatUtils;

import java.util.Calendar;

/**
 * 时间记录器，用于记录和比较时间
 */
public class TimeRecorder {
    //存储键名中区分使用者的部分
    private String name;

    /**
     * @param name 用于区分使用者
     */
    public TimeRecorder(String name) {
        this.name = name;
    }

    /**
     * @param key 记录的类型名称
     * @return 最近记录的时间
     */
    public Calendar getTime(String key) {
        String value = getRecordedValue(key);
        // An empty or null stored value yields null rather than a Calendar.
        if (TextUtils.isEmpty(value)) return null;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(TextFormatUtils.parseLongOrZero(value));
        return c;
    }

    /**
     * @param key 记录的类型名称
     * @return 最近一次记录的时间
     */
    public String getRecordedValue(String key) {
        Context context = AcpApplication.getInstance();
        return SettingsStore.getStringPref(context, buildKey(key));
    }

    /**
     * @param key 记录的类型名称
     * @return 自定义类型数据是不是今天记录过
     */
    public boolean isToday(String key) {
        Calendar last = getTime(key);
        if (last == null) return false;
        Calendar c = Calendar.getInstance();
        // Compared with now in the default time zone; null from getTime means never recorded, so
        // the result is false.
        return isSameDay(last, c);
    }

    /**
     * @param key 待保存时间的类型名称
     */
    public void saveCurrentTime(String key) {
        Context context = AcpApplication.getInstance();
        SettingsStore.saveStringCommit(context, buildKey(key), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Plain concatenation with no separator, e.g. name "home" and key "tip" give the fixed prefix
     * followed by "hometip".
     */
    private String buildKey(String key) {
        return "dordevo_time_recorder" + name + key;
    }

    public static boolean isSameDay(Calendar c1, Calendar c2) {
        return (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR))
            && (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH))
            && (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH));
    }

}
