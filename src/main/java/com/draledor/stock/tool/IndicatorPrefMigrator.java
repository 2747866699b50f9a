package com.draledor.stock.tool;

import com.draledor.stock.bean.trans.PrefQueryBean;

import java.util.Map;
import java.util.TreeMap;

import common.json.JsonParser;

/**
 * Brings the user's server-side preferences (chart indicators among them) into the local settings
 * once they are loaded after login.
 */
public final class IndicatorPrefMigrator {
    private IndicatorPrefMigrator() {
    }

    public static void migrateIndicatorPrefs(PrefQueryBean pref) {
        if (pref != null) {
            UserPrefStore.applyPrefs(pref.data);
        }
    }

    /**
     * The EMA cycles saved on the server, as the EMA settings page keeps them (EMA1..EMA3 to a
     * cycle); a reply that holds no map gives the default cycles 5, 10 and 20.
     */
    public static Map<String, String> upgradeEmaSettings(String value) {
        Map<String, String> settings = JsonParser.parseMap(value, String.class, String.class);
        if (settings == null) {
            settings = new TreeMap<>();
            settings.put("EMA1", "5");
            settings.put("EMA2", "10");
            settings.put("EMA3", "20");
        }
        return settings;
    }
}
