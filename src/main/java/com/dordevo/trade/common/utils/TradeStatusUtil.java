/*
 * Keeps a trade-session status JSON in memory, filled from the guest KeyValueStore and from
 * queryTradeStatus, and turns it into an int code for the current time. refreshStatus starts both
 * the stored read and the network request. Successes and failures both go through cacheStatus,
 * which updates memory and the store together. getTradeStatus reads only the in-memory copy and
 * returns 0 while none is present.
 */
package com.dordevo.trade.common.utils;

import com.alibaba.fastjson.JSONArray;
import com.dordevo.common.utils.PreferenceStore;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.TextFormatUtils;

import api2.TradeApiFactory;
import app.cache.KeyValueStore;
import callback.ResultObserver;
import common.json.JsonParser;
import app.log.Logger;

import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class TradeStatusUtil {
    /**
     * Set only after a successful fetch. It starts at 0, so the first refreshIfExpired call
     * fetches.
     */
    private static long lastSyncTime;

    /**
     * Volatile, so getTradeStatus sees the latest value without locking. Writes take the class
     * lock so the stored-cache callback can check for null and set the value as one step.
     */
    private static volatile String cachedStatusJson;

    /**
     * 获取交易时段数据：先读取本地缓存，再请求接口更新
     */
    public static void refreshStatus() {
        Logger.info("TradeStatusUtil", "获取数据-->>");
        KeyValueStore keyValueStore = KeyValueStore.forGuest();
        keyValueStore.getStringAsync("trade_TrandeStatus_HK", null, newCache -> {
            synchronized (TradeStatusUtil.class) {
                // The stored value only fills an empty slot, so a server response that has already
                // arrived is not replaced by the older stored copy.
                if (cachedStatusJson == null) {
                    cachedStatusJson = newCache;
                }
            }
            Logger.info("TradeStatusUtil", "获取本地缓存-->>" + newCache);
        });
        fetchStatusFromServer();
    }

    private static void fetchStatusFromServer() {
        TradeApiFactory.orderApi().queryTradeStatus(
                "",
                "10000",
                ""
        ).subscribeOnScheduler(new ResultObserver<String>() {
            @Override
            public void onResult(String o) {
                saveStatusJson(o);
                Logger.info("TradeStatusUtil", "获取接口数据-->>" + o);
                setLastSyncTime(System.currentTimeMillis());
                // On success, the "TrandeStatus_HK" entry is removed from the default
                // PreferenceStore; the status itself is kept under "trade_TrandeStatus_HK".
                PreferenceStore.getDefault().remove2("TrandeStatus_HK");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                super.onFailed(errorCode, errorMessage);
                // A failure stores an empty string in memory and in the store, so getTradeStatus
                // returns 0. lastSyncTime is not updated.
                saveStatusJson("");
                Logger.info("TradeStatusUtil", "交易时段缓存失败-->>" + errorMessage);
            }
        }, Schedulers.io());
    }

    public static int getTradeStatus() {
        String text = cachedStatusJson;
        Logger.info("TradeStatusUtil", "交易时段读取--->>" + text);
        if (TextFormatUtils.isNonBlank(text)) {
            Map<String, Object> map = JsonParser.parseMap(text, String.class, Object.class);
            if (map != null) {
                Object statusObj;
                if (map.containsKey("status")) {
                    statusObj = map.get("status");
                } else {
                    statusObj = null;
                }
                // A status that is not a JSON string, such as a number, falls through to 0.
                if (statusObj instanceof String) {
                    String status = TextFormatUtils.toStringOrEmpty(statusObj);
                    long currentTime = System.currentTimeMillis() / 1000;
                    // 各时段键对应 [开始, 结束] 的秒级时间窗口
                    if (!status.equals("0")) {
                        // For any status except "0", a current time inside the "2" window returns
                        // 1, and otherwise a time inside the "9" window returns 2, before the
                        // status switch is reached. Because "2" is tested first, the result is 1
                        // when both windows hold.
                        if (map.containsKey("2")) {
                            Object entryObj = map.get("2");
                            if (entryObj instanceof JSONArray) {
                                boolean inCloseWindow = isInTimeWindow((JSONArray) entryObj, currentTime);
                                if (inCloseWindow) {
                                    return 1;
                                }
                            }
                        }
                        if (map.containsKey("9")) {
                            Object entryObj = map.get("9");
                            if (entryObj instanceof JSONArray) {
                                boolean inCloseWindow = isInTimeWindow((JSONArray) entryObj, currentTime);
                                if (inCloseWindow) {
                                    return 2;
                                }
                            }
                        }
                    }
                    // Example: status "1" with a "6" window of [1000, 2000] returns 1 at current
                    // time 1500 and 0 at 2500. Unknown status values also return 0.
                    switch (status) {
                        case "0": {
                            return 1;
                        }
                        case "1": {
                            if (map.containsKey("6")) {
                                Object entryObj = map.get("6");
                                if (entryObj instanceof JSONArray) {
                                    boolean inCloseWindow = isInTimeWindow((JSONArray) entryObj, currentTime);
                                    if (inCloseWindow) {
                                        return 1;
                                    }
                                }
                            }
                            return 0;
                        }
                        case "2": {
                            if (map.containsKey("8")) {
                                Object entryObj = map.get("8");
                                if (entryObj instanceof JSONArray) {
                                    boolean inOpenWindow = isInTimeWindow((JSONArray) entryObj, currentTime);
                                    if (inOpenWindow) {
                                        return 1;
                                    }
                                }
                            }
                            return 0;
                        }
                        default: {
                            return 0;
                        }
                    }
                }
            }
        }
        return 0;
    }

    static void setLastSyncTime(long v) {
        lastSyncTime = v;
    }

    static void saveStatusJson(String json) {
        cacheStatus(json);
    }

    public static void refreshIfExpired() {
        // Fetches only when the last successful sync fell on a different calendar day than now.
        if (!DateUtil2.isSameDay(lastSyncTime, System.currentTimeMillis())) {
            fetchStatusFromServer();
        }
    }

    private static void cacheStatus(String json) {
        synchronized (TradeStatusUtil.class) {
            // Memory is updated under the same lock that guards the null check in refreshStatus's
            // callback, and the value is then persisted under the key that callback reads.
            cachedStatusJson = json;
        }
        KeyValueStore.forGuest().put("trade_TrandeStatus_HK", json);
    }

    /**
     * Needs exactly two entries, with bounds parsed by parseLongOrZero. Both ends are inclusive,
     * so [1000, 2000] contains 2000.
     */
    private static boolean isInTimeWindow(JSONArray array, long currentTime) {
        if (array == null || array.size() != 2) {
            return false;
        }
        long start = TextFormatUtils.parseLongOrZero(array.getString(0));
        long end = TextFormatUtils.parseLongOrZero(array.getString(1));
        return currentTime >= start && currentTime <= end;
    }
}
