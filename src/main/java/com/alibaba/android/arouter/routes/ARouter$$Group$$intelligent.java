/*
 * Maps "/intelligent/tracking" to MarketMonitorFragment as a fragment route in group
 * "intelligent".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.marketmonitor.MarketMonitorFragment;

import java.util.Map;

public class ARouter$$Group$$intelligent implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key and stored path are identical, both already lower case, unlike most entries in these
    // groups.
    atlas.put("/intelligent/tracking", RouteMeta.build(RouteType.FRAGMENT, MarketMonitorFragment.class, "/intelligent/tracking", "intelligent", null, -1, Integer.MIN_VALUE));
  }
}
