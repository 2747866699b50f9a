/*
 * Registers WebProvider as the one provider route of group "dordevo", keyed by
 * "/dordevo/web_provider" in the routing map that loadInto fills.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.web.global.WebProvider;

import java.util.Map;

public class ARouter$$Group$$dordevo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any earlier entry with the same key; the trailing null, -1 and
    // Integer.MIN_VALUE are the same as in every entry of these groups.
    atlas.put("/dordevo/web_provider", RouteMeta.build(RouteType.PROVIDER, WebProvider.class, "/dordevo/web_provider", "dordevo", null, -1, Integer.MIN_VALUE));
  }
}
