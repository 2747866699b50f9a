/*
 * Adds one FRAGMENT route, "/quotes_watchlist/watchlist" to WatchlistTabFragment, in group
 * "quotes_watchlist". The key is all lower case, so the path argument repeats it unchanged.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.stock.watchlist.fragment.WatchlistTabFragment;

import java.util.Map;

public class ARouter$$Group$$quotes_watchlist implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/quotes_watchlist/watchlist", RouteMeta.build(RouteType.FRAGMENT, WatchlistTabFragment.class, "/quotes_watchlist/watchlist", "quotes_watchlist", null, -1, Integer.MIN_VALUE));
  }
}
