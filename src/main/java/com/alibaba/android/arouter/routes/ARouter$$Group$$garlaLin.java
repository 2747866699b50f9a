/*
 * Registers the "garlaLin" route group, whose one path gives a CapitalInflowDetailFragment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.garlalin.CapitalInflowDetailFragment;

import java.util.Map;

public class ARouter$$Group$$garlaLin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Group and path segment repeat the same mixed-case name; both must match exactly for lookup.
    atlas.put("/garlaLin/garlaLin", RouteMeta.build(RouteType.FRAGMENT, CapitalInflowDetailFragment.class, "/garlaLin/garlaLin", "garlaLin", null, -1, Integer.MIN_VALUE));
  }
}
