/*
 * Eagerly created singleton that keeps the last trade-session code seen for each string id, so a
 * caller can tell whether the code changed since its last check.
 */
package com.draledor.stock.ui.utils;

import java.util.HashMap;
import java.util.Map;

public class SessionCodeCache {
    private static SessionCodeCache instance = new SessionCodeCache();
    private final Map<String, Integer> valueCache = new HashMap<>();

    private SessionCodeCache(){

    }

    public static SessionCodeCache getInstance() {
        return instance;
    }

    private Integer getCached(String id){
        return valueCache.get(id);
    }

    /**
     * Returns -1 when the code equals the one cached for id; otherwise it stores the code and
     * returns it. For example, a first call gives 10000, a repeat gives -1 and a later switch
     * gives 20000.
     */
    public int refreshCode(String id){
        Integer cached = getCached(id);
        int updated = TradeTimeHelper.getTradeSessionCode();
        if(cached!=null && updated==cached){
            return -1;
        }
        putCached(id, updated);
        return updated;
    }

    public void putCached(String id, int value){
        valueCache.put(id, value);
    }
}
