/*
 * Registers the "app" route group, whose single ACTIVITY route lets any module open MainActivity
 * by its path string.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.app_core.main.MainActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Navigating to this path starts MainActivity through an Intent the router builds.
    atlas.put("/app/mainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/mainActivity", "app", null, -1, Integer.MIN_VALUE));
  }
}
