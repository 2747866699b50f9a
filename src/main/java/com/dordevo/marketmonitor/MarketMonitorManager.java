/*
 * Keeps one shared market monitor manager that maps market codes, stores a tab index per market in
 * user settings, and opens the monitor screen for a quote data type. The tab index is written
 * under the key "market_monitor_" plus the market code by saveMarketIndex and read back by
 * loadMarketIndex. The first initialize call only registers a MarketMonitorInitTask whose run
 * calls initialize again. Every later call refreshes the floating window, but only when a login
 * token exists and the float view setting is on.
 */
package com.dordevo.marketmonitor;

import android.content.Context;

import com.hs.kmp.biz.util.MarketTypeChecker;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.tool.LoginStateUtil;

import user.settings.UserSettings;

import app.init.AppInitializer;

/**
 * 行情速递数据管理者，单例
 */
public final class MarketMonitorManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static MarketMonitorManager instance = new MarketMonitorManager();
    /**
     * Stays true until the first initialize call, which uses it to register the init task instead
     * of refreshing.
     */
    private boolean firstLaunch = true;

    public static MarketMonitorManager getInstance() {
        return instance;
    }

    private MarketMonitorManager() {
    }

    /**
     * Any code other than the three listed returns "0". A null market throws NullPointerException,
     * as a switch on a null String does.
     */
    public String marketCodeToType(String market) {
        switch (market) {
            case "CN":
                return "3";
            case "US":
                return "2";
            case "HK":
                return "1";
            default:
                return "0";
        }
    }

    public int loadMarketIndex(String market) {
        // Returns 0 when nothing was saved; the cast expects the stored value to be an int, as
        // saveMarketIndex writes it.
        return (int) UserSettings.getInstance().getValue("market_monitor_" + market, 0);
    }

    public void openMarketMonitor(Context context, int dataType) {
        // While the window is showing, it opens the screen for the window's current market,
        // ignores dataType and saves no tab index.
        if (MarketMonitorWindow.getInstance().isShowing()) {
            MarketMonitorUI.start(context, MarketMonitorWindow.getInstance().getMonitorTarget().getMarketType());
            return;
        }
        String marketType = "";
        int tabIndex = 0;
        // 按数据类型确定市场和默认标签页
        switch (dataType) {
            case 10000:
            case 10002:
            case 10003:
            case 10004:
            case 10005:
            case 10009:
            case 10016:
                marketType = "HK";
                break;
            case 10001:
                marketType = "HK";
                tabIndex = 3;
                break;
            case 10006:
            case 10007:
                marketType = "HK";
                tabIndex = 2;
                break;
            case 20000:
            case 20002:
            case 20009:
                marketType = "US";
                break;
            case 20006:
            case 20007:
                marketType = "US";
                tabIndex = 2;
                break;
            case 30000:
            case 30002:
                marketType = "CN";
                break;
            case 30001:
                marketType = "CN";
                tabIndex = 3;
                break;
            case 30006:
            case 30007:
                marketType = "CN";
                tabIndex = 2;
                break;
        }
        // These checks run after the switch and override its result. Later checks win: a type that
        // matches isUsIndex (US, tab 3) and also isCategoryQ ends as HK, tab 0.
        MarketTypeChecker checker = MarketTypeChecker.INSTANCE;
        String dataTypeStr = String.valueOf(dataType);
        if (checker.isUsOption(dataTypeStr)) {
            marketType = "US";
            tabIndex = 0;
        } else if (checker.isUsIndex(dataTypeStr)) {
            marketType = "US";
            tabIndex = 3;
        }
        if (FutureDataTypeUtil.isCategoryQ(dataType)) {
            tabIndex = 0;
            marketType = "HK";
        }
        if (FutureDataTypeUtil.isCategoryDOrZ(dataType)) {
            tabIndex = 0;
            marketType = "US";
        }
        // Codes that no case or check matches leave marketType empty, so nothing is saved and no
        // screen opens.
        if (StringUtils2.isNonBlank(marketType)) {
            saveMarketIndex(marketType, tabIndex);
            MarketMonitorUI.start(context, marketType);
        }
    }

    public void saveMarketIndex(String market, int tabIndex) {
        UserSettings.getInstance().putValue("market_monitor_" + market, tabIndex);
    }

    public void initialize() {
        if (firstLaunch) {
            AppInitializer.getInstance().addTask(new MarketMonitorInitTask(this));
        } else {
            if (!LoginStateUtil.isTokenEmpty() && UserSettings.getInstance().getValue("is_show_float_view", false)) {
                MarketMonitorWindow.getInstance().refresh();
            }
        }
        firstLaunch = false;
    }
}
