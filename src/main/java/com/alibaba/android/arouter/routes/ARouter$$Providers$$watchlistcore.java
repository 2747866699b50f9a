/*
 * Registers WatchlistCoreProvider under the IWatchlistCoreProvider interface name in ARouter's
 * provider index.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.stock.provider.WatchlistCoreProvider;

import java.util.Map;

public class ARouter$$Providers$$watchlistcore implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group is "optionalCore", not the class's naming, and it must match both the path's first
    // segment and the key in the watchlistcore root table.
    providers.put("com.dordevo.router.provider.watchlist.IWatchlistCoreProvider", RouteMeta.build(RouteType.PROVIDER, WatchlistCoreProvider.class, "/optionalCore/provider", "optionalCore", null, -1, Integer.MIN_VALUE));
  }
}
