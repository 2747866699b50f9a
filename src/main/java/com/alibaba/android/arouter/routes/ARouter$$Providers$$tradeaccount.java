/*
 * Registers TradeContainerProvider in ARouter's provider index under the ITradeContainerProvider
 * interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.trade.account.tradecontainer.provider.TradeContainerProvider;

import java.util.Map;

public class ARouter$$Providers$$tradeaccount implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Group "biz_trade_account" is the first segment of the path
    // "/biz_trade_account/trade_container_provider" and matches the key in the tradeaccount root
    // table. Renaming one without the other would break route lookup.
    providers.put("com.dordevo.router.provider.ITradeContainerProvider", RouteMeta.build(RouteType.PROVIDER, TradeContainerProvider.class, "/biz_trade_account/trade_container_provider", "biz_trade_account", null, -1, Integer.MIN_VALUE));
  }
}
