/*
 * Registers one PROVIDER route, "/star_agency/provider" to StarAgencyProvider, in group
 * "star_agency". As a string, this group is distinct from the "staragency" group that holds
 * AgencyHoldDetailFragment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.stock.staragency.global.StarAgencyProvider;

import java.util.Map;

public class ARouter$$Group$$star_agency implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/star_agency/provider", RouteMeta.build(RouteType.PROVIDER, StarAgencyProvider.class, "/star_agency/provider", "star_agency", null, -1, Integer.MIN_VALUE));
  }
}
