/*
 * Adds one watchlist route to the atlas map given to loadInto: the key "/watchlist/provider"
 * resolves to WatchlistProvider as a provider, and its group "watchlist" is the path's first
 * segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.stock.watchlist.provider.WatchlistProvider;

import java.util.Map;

public class ARouter$$Group$$watchlist implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/watchlist/provider", RouteMeta.build(RouteType.PROVIDER, WatchlistProvider.class, "/watchlist/provider", "watchlist", null, -1, Integer.MIN_VALUE));
  }
}
