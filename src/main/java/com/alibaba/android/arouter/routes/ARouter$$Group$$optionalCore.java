/*
 * Registers WatchlistCoreProvider as the provider route under the key "/optionalCore/provider".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.stock.provider.WatchlistCoreProvider;

import java.util.Map;

public class ARouter$$Group$$optionalCore implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path and group string are lower case, "/optionalcore/provider" and "optionalcore", while
    // the key keeps the camel case.
    atlas.put("/optionalCore/provider", RouteMeta.build(RouteType.PROVIDER, WatchlistCoreProvider.class, "/optionalcore/provider", "optionalcore", null, -1, Integer.MIN_VALUE));
  }
}
