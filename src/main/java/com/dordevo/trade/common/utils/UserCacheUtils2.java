/*
 * Saves per-member cached objects through FileCache, naming each file by member ID and a
 * normalized type. For example, member "123" with type "v" saves class Foo as "123_A_Foo".
 */
package com.dordevo.trade.common.utils;

import android.text.TextUtils;

import com.hs.kmp.biz.login_vb.HSUserManager;

public class UserCacheUtils2 {
    private static String buildCacheKey(String type) {
        String accountID = HSUserManager.INSTANCE.getMemberID();
        if (TextUtils.isEmpty(accountID) || TextUtils.isEmpty(type)) {
            return "";
        }
        return accountID + "_" + normalizeCacheType(type);
    }

    /**
     * The match ignores case, so "V" or "V,T" also give "A". Other types are uppercased, so "hk"
     * becomes "HK".
     */
    private static String normalizeCacheType(String stockCode) {
        if (!TextUtils.isEmpty(stockCode) &&
                (stockCode.equalsIgnoreCase("t") || stockCode.equalsIgnoreCase("v") || stockCode.equalsIgnoreCase("v,t"))) {
            // t、v、v,t 共用同一缓存类型
            return "A";
        }
        return stockCode.toUpperCase();
    }

    public static <T> void saveUserCache(String stockCode, Class<T> clazz, T info) {
        String fileKey = buildCacheKey(stockCode);
        FileCache.save(fileKey, clazz, info);
    }
}
