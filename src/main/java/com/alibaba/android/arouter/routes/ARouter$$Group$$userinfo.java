/*
 * Registers the "userinfo" route group, whose one provider path yields a UserinfoProvider service
 * object.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.userinfo.UserinfoProvider;

import java.util.Map;

public class ARouter$$Group$$userinfo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Created once on first lookup, initialised, and reused for later lookups of this path.
    atlas.put("/userinfo/provider", RouteMeta.build(RouteType.PROVIDER, UserinfoProvider.class, "/userinfo/provider", "userinfo", null, -1, Integer.MIN_VALUE));
  }
}
