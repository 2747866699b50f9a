/*
 * Registers the "ark" route group: one fragment path for the ark list page and one provider path
 * for the module's service object.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.ark.ArkHomeFragment;
import com.dordevo.ark.global.ArkProvider;

import java.util.Map;

public class ARouter$$Group$$ark implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Screens and services can share one group; both ark routes load into the table together.
    atlas.put("/ark/arkList", RouteMeta.build(RouteType.FRAGMENT, ArkHomeFragment.class, "/ark/arkList", "ark", null, -1, Integer.MIN_VALUE));
    atlas.put("/ark/provider", RouteMeta.build(RouteType.PROVIDER, ArkProvider.class, "/ark/provider", "ark", null, -1, Integer.MIN_VALUE));
  }
}
