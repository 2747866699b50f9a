/*
 * Registers OrderPageProvider in ARouter's provider index, keyed by the IOrderPageProvider
 * interface's full name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.trade.order.router.provider.OrderPageProvider;

import java.util.Map;

public class ARouter$$Providers$$tradeorder implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // This key is in a different package from the other provider keys here, and a lookup must use
    // exactly this name. Group "trade_provider" matches the tradeorder root table.
    providers.put("com.dordevo.trade.core.router.provider.IOrderPageProvider", RouteMeta.build(RouteType.PROVIDER, OrderPageProvider.class, "/trade_provider/order_module_page", "trade_provider", null, -1, Integer.MIN_VALUE));
  }
}
