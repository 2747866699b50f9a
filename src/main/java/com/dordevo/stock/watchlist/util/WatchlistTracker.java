/*
 * Reports a click on the watchlist page's top login button to SensorsTracker, sending the event
 * name and its description.
 */
package com.dordevo.stock.watchlist.util;

import com.draledor.stock.tool.SensorsTracker;

/**
 * 自选页埋点
 */
public class WatchlistTracker {
    //####################################埋点统一入口##########################################
    //自选页——顶部登录按钮点击

    public static void trackLoginClick() {
        SensorsTracker.trackEventWithPairs("watchlist_loginbutton_click", "点击顶部登录模块登录按钮");
    }
}
