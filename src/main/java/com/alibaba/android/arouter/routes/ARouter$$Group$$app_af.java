/*
 * Registers the "app_af" route group, giving one provider path for the AppsFlyerProvider service
 * object.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.appsflyer.AppsFlyerProvider;

import java.util.Map;

public class ARouter$$Group$$app_af implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group name keeps its underscore in both the path and the group argument; they must
    // match.
    atlas.put("/app_af/af", RouteMeta.build(RouteType.PROVIDER, AppsFlyerProvider.class, "/app_af/af", "app_af", null, -1, Integer.MIN_VALUE));
  }
}
