/*
 * Route target that logs each lookup at debug level and launches the trade container fragment
 * supplied by the provider hub.
 */
package com.dordevo.trade.common;

import app.log.Logger;
import app.nav.RouteTarget;
import router.ProviderHub;

public class TradeLauncher implements RouteTarget {
    @Override
    public Class<?> getLaunchClass() {
        Logger.debug("TradeLauncher", "新交易容器");
        return ProviderHub.getTradeContainerProvider().getTradeContainerFragment();
    }
}
