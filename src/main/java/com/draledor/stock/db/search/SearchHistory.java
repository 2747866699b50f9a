/*
 * Stores recent search keywords as a JSON string array in app settings under a key, newest first,
 * capped at ten entries, with a repeated keyword moved to the front. Reads parse that JSON back; a
 * missing or empty value yields null rather than an empty list. addSearchHistory and clearHistory
 * use the default key. uploadHistory sends a keyword to the search service and leaves local
 * storage untouched.
 */
package com.draledor.stock.db.search;

import android.text.TextUtils;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.kmp.bizsearch.repository.SearchApiWork;
import com.draledor.common.tools.SettingsStore;

import app.quotes.AppConfig;
import common.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class SearchHistory {

    private static final String SEARCH_HISTORY_KEY = "sq_search_history";
    private static final int MAX_SAVE_HISTORY_COUNT = 10;


    public static void removeHistory(String key) {
        SettingsStore.removePref(AppConfig.appContext, key);
    }

    public static void clearHistory() {
        removeHistory(SEARCH_HISTORY_KEY);
    }


    public static List<String> readHistory(String key) {
        String historyJson = SettingsStore.getStringPref(AppConfig.appContext, key);
        List<String> historyList = null;
        if (!TextUtils.isEmpty(historyJson)) {
            historyList = JsonParser.parseArray(historyJson, String.class);
        }
        return historyList;
    }


    public static List<String> readDefaultHistory() {
        return readHistory(SEARCH_HISTORY_KEY);
    }

    public static void uploadHistory(String keyword) {
        SearchApiWork.INSTANCE.searchAddHistorySync(keyword, null);
    }


    public static void addHistoryToKey(String keyword, String key) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        List<String> historyList = readHistory(key);
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        // Removing the existing copy before inserting at index 0 moves a repeated keyword to the
        // top instead of storing it twice.
        if (historyList.contains(keyword)) {
            historyList.remove(keyword);
        }

        historyList.add(0, keyword);
        int maxCount = MAX_SAVE_HISTORY_COUNT;
        // Dropping one entry is enough because each call adds at most one: an 11-element list
        // loses its oldest, last item.
        if (historyList.size() > maxCount) {
            historyList.remove(historyList.size() - 1);
        }
        String historyJson = FastJsonInstrumentation.toJSONString(historyList);
        SettingsStore.saveStringCommit(AppConfig.appContext, key, historyJson);
    }

    public static void addSearchHistory(String keyword) {
        // Only keywords that contain "(" and end with ")" are saved, e.g. "abc(123)"; the keyword
        // must not be null.
        if (keyword.contains("(") && keyword.endsWith(")")) {
            addHistoryToKey(keyword, SEARCH_HISTORY_KEY);
        }

    }
}
