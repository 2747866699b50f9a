package com.draledor.stock.tool;

import com.draledor.stock.bean.trans.PrefQueryBean;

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
}
