/*
 * Keeps a most-recent-first list of picked securities as JSON in the private "addsearchstock"
 * preferences, under AppSettings.searchRecordKey. addToSearchHistory reads the list, reorders it
 * and writes it back, getSearchHistory parses it, and clearSearchHistory wipes the whole
 * preference file.
 */
package com.dordevo.search.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.draledor.common.tools.AppSettings;
import com.draledor.stock.bean.ShareStockEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryStore {
    /**
     * Cap on stored entries; each add trims at most one entry to stay under it.
     */
    public static int MAX_HISTORY_SIZE = 10;

    public static void addToSearchHistory(String query, int dataType, String name, Context context) {
        SharedPreferences addsearchstock = context.getSharedPreferences("addsearchstock", Activity.MODE_PRIVATE);
        List<ShareStockEntity> recordArray = JSON.parseArray(addsearchstock.getString(AppSettings.searchRecordKey, ""), ShareStockEntity.class);
        ShareStockEntity record = new ShareStockEntity();
        record.setSecurityCode(query);
        record.setDataType(dataType);
        record.setName(name);
        // A null or empty parsed list is replaced by a fresh one holding just this record.
        if (recordArray != null && recordArray.size() > 0) {
            // Whether a record is already present depends on ShareStockEntity's equals; a match is
            // moved to the front rather than stored twice.
            if (recordArray.contains(record)) {
                recordArray.remove(record);
                // 把新的放在第零条
                recordArray.add(0, record);
            } else {
                recordArray.add(0, record);
            }
            if (recordArray.size() > MAX_HISTORY_SIZE) {
                // Example: with 10 stored, the new record at index 0 makes 11, and removing index
                // 10 drops the oldest.
                recordArray.remove(MAX_HISTORY_SIZE);
            }
        } else {
            recordArray = new ArrayList();
            recordArray.add(record);
        }
        String hisArray = JSON.toJSONString(recordArray);
        // commit writes synchronously, so a getSearchHistory call right after sees the new list.
        addsearchstock.edit().putString(AppSettings.searchRecordKey, hisArray).commit();
    }

    public static void clearSearchHistory(Context context) {
        if (context == null) return;
        SharedPreferences sharePreferences = context.getSharedPreferences("addsearchstock", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit= sharePreferences.edit();
        // Clears every key in this preference file, not only the history key.
        edit.clear();
        edit.apply();
    }

    public static List<ShareStockEntity> getSearchHistory(Context context) {
        // Callers must handle null, both here and when nothing has been stored yet.
        if (context == null) return null;
        SharedPreferences addsearchstock = context.getSharedPreferences("addsearchstock", Activity.MODE_PRIVATE);
        return JSON.parseArray(addsearchstock.getString(AppSettings.searchRecordKey, ""), ShareStockEntity.class);
    }
}
