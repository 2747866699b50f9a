/*
 * Puts the single wealth route into the atlas map, keyed by path; null parameter types, priority
 * -1 and extra Integer.MIN_VALUE are the same values that each entry shown here passes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hs.wealth.provider.WealthProvider;

import java.util.Map;

public class ARouter$$Group$$wealth implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/wealth/provider", RouteMeta.build(RouteType.PROVIDER, WealthProvider.class, "/wealth/provider", "wealth", null, -1, Integer.MIN_VALUE));
  }
}
