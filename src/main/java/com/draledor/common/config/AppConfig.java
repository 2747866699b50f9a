/*
 * Static holder for a disabled flag and quote subscription status, forwarding updates to
 * QuotesConfig.INSTANCE.
 */
package com.draledor.common.config;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.draledor.network.http.RequestRecord;

@Deprecated
public class AppConfig {

    public static class ConfigKeyGroup {

    }

    public static class ConfigValueGroup {

    }

    private static boolean disabled = false;

    /**
     * 上次更新时间（并不一定是更新成功的时间）
     */
    private static long lastUpdateTime;

    public static boolean isQuotesMissing() {
        return !hasQuotes();
    }

    public static boolean hasQuotes() {
        return QuotesConfig.INSTANCE.isHkSubscribed();
    }

    public static boolean isDisabled() {
        return disabled;
    }

    public static void setDisabled(boolean value) {
        disabled = value;
    }

    public static String defaultMarket = "BMP";

    public static String defaultCode = "0";

    /**
     * Empty or null values and values equal to defaultMarket are ignored. A null record always
     * applies the value; a record applies it only if it was created after lastUpdateTime. Example:
     * after saveWithTimestamp(v, 100), a record created at 90 is skipped and one created at 150
     * applies.
     */
    public static void saveIfNewer(@Nullable RequestRecord record, String value) {
        if (TextUtils.isEmpty(value) || value.equals(defaultMarket)) {
            return;
        }
        if (record == null || record.getCreatedTime() > lastUpdateTime) {
            QuotesConfig.INSTANCE.updateHkStatus(value);
        }
    }

    public static void save(String value) {
        saveIfNewer(null, value);
    }

    /**
     * Stores the timestamp before saving, because saveIfNewer itself never advances lastUpdateTime
     * and later record-based saves compare against it.
     */
    public static void saveWithTimestamp(String value, long timestamp) {
        lastUpdateTime = timestamp;
        saveIfNewer(null, value);
    }

    public static void updateQuotes(String data) {
        QuotesConfig.INSTANCE.updateUsStatus(data);
    }

}
