/*
 * Registers TradeProvider under the ITradeProvider interface name in ARouter's provider index.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.trade.common.router.TradeProvider;

import java.util.Map;

public class ARouter$$Providers$$trade implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Group "trade" is the path's first segment and is one of the three groups the trade root
    // table maps. Map.put replaces any earlier entry that has this key.
    providers.put("com.dordevo.router.provider.ITradeProvider", RouteMeta.build(RouteType.PROVIDER, TradeProvider.class, "/trade/provider", "trade", null, -1, Integer.MIN_VALUE));
  }
}
