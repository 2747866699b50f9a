/*
 * Registers PLAProvider as the provider route of group "pla".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.pla.provider.PLAProvider;

import java.util.Map;

public class ARouter$$Group$$pla implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key, path and group are all lower case, so the entry is stored under "/pla/provider"
    // unchanged.
    atlas.put("/pla/provider", RouteMeta.build(RouteType.PROVIDER, PLAProvider.class, "/pla/provider", "pla", null, -1, Integer.MIN_VALUE));
  }
}
