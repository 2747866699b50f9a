/*
 * Registers MarketMonitorProvider as the provider route of group "market_monitor".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.marketmonitor.MarketMonitorProvider;

import java.util.Map;

public class ARouter$$Group$$market_monitor implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This provider sits in its own group, apart from "intelligent", which holds
    // MarketMonitorFragment, so the two are entered by different loadInto calls.
    atlas.put("/market_monitor/provider", RouteMeta.build(RouteType.PROVIDER, MarketMonitorProvider.class, "/market_monitor/provider", "market_monitor", null, -1, Integer.MIN_VALUE));
  }
}
