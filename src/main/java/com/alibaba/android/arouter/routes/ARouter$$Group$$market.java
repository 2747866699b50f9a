/*
 * Fills group "market" with five routes: HSGTDetailUI as an activity and four fragments,
 * MarketTabFragment, BlockListFragment, USOverNightFragment and OptionChainTabFragment. All five
 * go into the one atlas map passed to loadInto, each under a camel-case key whose RouteMeta path
 * is the same string lower-cased.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.draledor.stock.ui.market.allstocks.USOverNightFragment;
import com.draledor.stock.ui.market.homequotes.HSGTDetailUI;
import com.draledor.stock.ui.market.homequotes.MarketTabFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.blocklist.BlockListFragment;
import com.draledor.stock.ui.market.optionchain.OptionChainTabFragment;

import java.util.Map;

/**
 * Every entry of this class passes "market" as the group, the fourth argument of RouteMeta.build.
 */
public class ARouter$$Group$$market implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The only activity route in this group: "/market/hsgtDetail" is stored with the path
    // "/market/hsgtdetail".
    atlas.put("/market/hsgtDetail", RouteMeta.build(RouteType.ACTIVITY, HSGTDetailUI.class, "/market/hsgtdetail", "market", null, -1, Integer.MIN_VALUE));
    atlas.put("/market/marketHomePage", RouteMeta.build(RouteType.FRAGMENT, MarketTabFragment.class, "/market/markethomepage", "market", null, -1, Integer.MIN_VALUE));
    // The five keys must stay distinct, since Map.put lets a repeated key overwrite an earlier
    // entry and would leave fewer than five routes.
    atlas.put("/market/marketIndustryConceptPlate", RouteMeta.build(RouteType.FRAGMENT, BlockListFragment.class, "/market/marketindustryconceptplate", "market", null, -1, Integer.MIN_VALUE));
    atlas.put("/market/marketOvernightRank", RouteMeta.build(RouteType.FRAGMENT, USOverNightFragment.class, "/market/marketovernightrank", "market", null, -1, Integer.MIN_VALUE));
    atlas.put("/market/optionRank", RouteMeta.build(RouteType.FRAGMENT, OptionChainTabFragment.class, "/market/optionrank", "market", null, -1, Integer.MIN_VALUE));
  }
}
