/*
 * Registers the "capital_flow" route group with one provider path that yields a GarlaLinProvider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.garlalin.global.GarlaLinProvider;

import java.util.Map;

public class ARouter$$Group$$capital_flow implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookups go by this path string only; the provider class's package plays no part in finding
    // it.
    atlas.put("/capital_flow/provider", RouteMeta.build(RouteType.PROVIDER, GarlaLinProvider.class, "/capital_flow/provider", "capital_flow", null, -1, Integer.MIN_VALUE));
  }
}
