/*
 * Registers the "etf" route group, whose one provider path yields an EtfProvider service object.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.garlalin.global.EtfProvider;

import java.util.Map;

public class ARouter$$Group$$etf implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ARouter creates this provider once and keeps that instance for later lookups.
    atlas.put("/etf/provider", RouteMeta.build(RouteType.PROVIDER, EtfProvider.class, "/etf/provider", "etf", null, -1, Integer.MIN_VALUE));
  }
}
