/*
 * Registers the "biz_trade_account" route group with a single provider path that yields a
 * TradeContainerProvider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.trade.account.tradecontainer.provider.TradeContainerProvider;

import java.util.Map;

public class ARouter$$Group$$biz_trade_account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This provider lives in its own group, so looking it up loads only this one entry.
    atlas.put("/biz_trade_account/trade_container_provider", RouteMeta.build(RouteType.PROVIDER, TradeContainerProvider.class, "/biz_trade_account/trade_container_provider", "biz_trade_account", null, -1, Integer.MIN_VALUE));
  }
}
