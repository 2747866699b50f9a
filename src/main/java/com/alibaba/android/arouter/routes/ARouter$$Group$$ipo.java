/*
 * Fills group "ipo" with two routes of different kinds: an activity for IPOStocksActivity and a
 * provider for IPOCenterProviderImpl, both added to the same atlas map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.ipo.IPOCenterProviderImpl;
import com.dordevo.ipo.IPOStocksActivity;

import java.util.Map;

public class ARouter$$Group$$ipo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Activity entry; its stored path "/ipo/ipocenter" is the key lower-cased.
    atlas.put("/ipo/ipoCenter", RouteMeta.build(RouteType.ACTIVITY, IPOStocksActivity.class, "/ipo/ipocenter", "ipo", null, -1, Integer.MIN_VALUE));
    // Provider entry; key and path already match, so no case change applies.
    atlas.put("/ipo/provider", RouteMeta.build(RouteType.PROVIDER, IPOCenterProviderImpl.class, "/ipo/provider", "ipo", null, -1, Integer.MIN_VALUE));
  }
}
