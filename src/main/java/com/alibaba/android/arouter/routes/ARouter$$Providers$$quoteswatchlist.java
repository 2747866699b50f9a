/*
 * Adds one entry to ARouter's provider index so that a lookup by the IWatchlistProvider interface
 * name resolves to WatchlistProvider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.stock.watchlist.provider.WatchlistProvider;

import java.util.Map;

public class ARouter$$Providers$$quoteswatchlist implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key must be the interface's full name, because typed service lookups search by it. Group
    // "watchlist" is the path's first segment and is also mapped by the quoteswatchlist root
    // table.
    providers.put("com.dordevo.router.provider.watchlist.IWatchlistProvider", RouteMeta.build(RouteType.PROVIDER, WatchlistProvider.class, "/watchlist/provider", "watchlist", null, -1, Integer.MIN_VALUE));
  }
}
