/*
 * Registers the "ads" route group with one PROVIDER route, so "/ads/provider" yields an
 * AdsProviders service object, not a screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.hs_ads.providers.AdsProviders;

import java.util.Map;

public class ARouter$$Group$$ads implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ARouter creates a provider once, calls its init, and reuses that instance for later lookups.
    atlas.put("/ads/provider", RouteMeta.build(RouteType.PROVIDER, AdsProviders.class, "/ads/provider", "ads", null, -1, Integer.MIN_VALUE));
  }
}
