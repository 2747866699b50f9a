/*
 * Registers a single PROVIDER route in group "trade_provider", keyed
 * "/trade_provider/order_module_page" and pointing at OrderPageProvider. Both segments use
 * underscores rather than capitals, so key and path stay identical after lower-casing.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.trade.order.router.provider.OrderPageProvider;

import java.util.Map;

public class ARouter$$Group$$trade_provider implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/trade_provider/order_module_page", RouteMeta.build(RouteType.PROVIDER, OrderPageProvider.class, "/trade_provider/order_module_page", "trade_provider", null, -1, Integer.MIN_VALUE));
  }
}
