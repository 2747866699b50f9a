/*
 * Registers the "dordevo_p" route group with one provider path that yields a ProvidersHub object.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.router.temp.ProvidersHub;

import java.util.Map;

public class ARouter$$Group$$dordevo_p implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path and group argument both use "dordevo_p"; lookups must use this exact text.
    atlas.put("/dordevo_p/providers", RouteMeta.build(RouteType.PROVIDER, ProvidersHub.class, "/dordevo_p/providers", "dordevo_p", null, -1, Integer.MIN_VALUE));
  }
}
