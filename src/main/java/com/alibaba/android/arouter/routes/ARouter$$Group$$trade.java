/*
 * Fills the atlas with the five routes of group "trade": FRAGMENT routes for CondCenterFragment
 * and GridStockPoolFragment, a PROVIDER route for TradeProvider, and ACTIVITY routes for
 * TransBuyActivity and TransCommonActivity. Every key keeps its mixed case while the path argument
 * is its lower-cased copy, and all entries share group "trade".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.trade.common.baseactivity.TransCommonActivity;
import com.dordevo.trade.common.router.TradeProvider;
import com.dordevo.trade.condorder.condcenter.ui.CondCenterFragment;
import com.dordevo.trade.condorder.girdextension.ui.GridStockPoolFragment;
import com.dordevo.trade.placeorder.main.ui.TransBuyActivity;

import java.util.Map;

public class ARouter$$Group$$trade implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/trade/conditionOrderCenter", RouteMeta.build(RouteType.FRAGMENT, CondCenterFragment.class, "/trade/conditionordercenter", "trade", null, -1, Integer.MIN_VALUE));
    atlas.put("/trade/gridStockPool", RouteMeta.build(RouteType.FRAGMENT, GridStockPoolFragment.class, "/trade/gridstockpool", "trade", null, -1, Integer.MIN_VALUE));
    atlas.put("/trade/provider", RouteMeta.build(RouteType.PROVIDER, TradeProvider.class, "/trade/provider", "trade", null, -1, Integer.MIN_VALUE));
    // The key "/trade/trade" repeats the group name as its last segment and maps to
    // TransBuyActivity. It is already lower case, so its path argument equals the key.
    atlas.put("/trade/trade", RouteMeta.build(RouteType.ACTIVITY, TransBuyActivity.class, "/trade/trade", "trade", null, -1, Integer.MIN_VALUE));
    atlas.put("/trade/transCommonActivity", RouteMeta.build(RouteType.ACTIVITY, TransCommonActivity.class, "/trade/transcommonactivity", "trade", null, -1, Integer.MIN_VALUE));
  }
}
