/*
 * Registers LiveProvider as a provider route under "/live/provider" in group "live".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.live.global.LiveProvider;

import java.util.Map;

public class ARouter$$Group$$live implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The provider entry carries null for the parameter-type map, like every other entry in these
    // groups.
    atlas.put("/live/provider", RouteMeta.build(RouteType.PROVIDER, LiveProvider.class, "/live/provider", "live", null, -1, Integer.MIN_VALUE));
  }
}
