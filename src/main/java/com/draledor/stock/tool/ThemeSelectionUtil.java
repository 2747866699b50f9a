/*
 * Saves either a single manual theme or a pair of HK/US themes in preferences, with select_type 0
 * or 1 recording which. restoreTheme reads them back and applies one through
 * AppLocaleSkinSyncHelper.
 */
package com.draledor.stock.tool;

import com.dordevo.common.utils.PreferenceStore;
import com.draledor.common.tools.AppLocaleSkinSyncHelper;
import com.draledor.stock.ui.utils.TradeTimeHelper;

/**
 * 主题选择工具类。
 * 管理主题选择的持久化与恢复逻辑。
 */
public class ThemeSelectionUtil {

    /**
     * 应用指定主题皮肤。
     */
    public static void applyTheme(String themeId) {
        AppLocaleSkinSyncHelper.applyTheme(themeId);
    }

    /**
     * 保存手动选择的主题。
     * 会同时更新 select_type=0 和 select_hand_type。
     */
    public static void saveHandTheme(String themeId) {
        PreferenceStore.getDefault().putInt2("select_type", 0);
        PreferenceStore.getDefault().putString2("select_hand_type", themeId);
    }

    /**
     * 分别保存港股、美股对应的主题。
     * 会同时更新 select_type=1 和对应市场主题。
     */
    public static void saveHkUsTheme(String hkTheme, String usTheme) {
        PreferenceStore.getDefault().putInt2("select_type", 1);
        PreferenceStore.getDefault().putString2("theme_select_hk", hkTheme);
        PreferenceStore.getDefault().putString2("theme_select_us", usTheme);
    }

    /**
     * 恢复用户选择的主题。
     * select_type 为 0 时使用手动主题，否则按当前市场时段选择港股或美股主题。
     */
    public static void restoreTheme() {
        // Missing preferences default to select_type 0 and theme id "0", so a fresh install
        // applies theme "0".
        int selectType = PreferenceStore.getDefault().getInt("select_type", 0);
        if (selectType == 0) {
            applyTheme(PreferenceStore.getDefault().getString("select_hand_type", "0"));
        } else {
            // Session code 10000 applies the HK theme and 20000 the US theme; any other code
            // applies no theme.
            if (TradeTimeHelper.getTradeSessionCode() == 10000) {
                applyTheme(PreferenceStore.getDefault().getString("theme_select_hk", "0"));
            }
            if (TradeTimeHelper.getTradeSessionCode() == 20000) {
                applyTheme(PreferenceStore.getDefault().getString("theme_select_us", "0"));
            }
        }
    }
}
