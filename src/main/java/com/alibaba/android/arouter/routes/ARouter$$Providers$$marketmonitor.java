/*
 * Adds one provider index entry keyed by IMarketMonitorProvider's full name, pointing at
 * MarketMonitorProvider with path "/market_monitor/provider" and the matching group
 * "market_monitor". The null parameter-type map means the route declares no typed parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.marketmonitor.MarketMonitorProvider;

import java.util.Map;

public class ARouter$$Providers$$marketmonitor implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.IMarketMonitorProvider", RouteMeta.build(RouteType.PROVIDER, MarketMonitorProvider.class, "/market_monitor/provider", "market_monitor", null, -1, Integer.MIN_VALUE));
  }
}
