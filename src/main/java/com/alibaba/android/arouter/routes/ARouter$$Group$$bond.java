/*
 * Registers the "bond" route group: the bond detail page as an activity and the bond market page
 * as a fragment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.trade.bond.detail.BondDetailActivity;
import com.dordevo.trade.bond.market.BondMarketFragment;

import java.util.Map;

public class ARouter$$Group$$bond implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Started through an Intent; any extras the caller adds travel with it, since no parameter
    // types are declared here.
    atlas.put("/bond/bondDetail", RouteMeta.build(RouteType.ACTIVITY, BondDetailActivity.class, "/bond/bondDetail", "bond", null, -1, Integer.MIN_VALUE));
    // A fragment route returns a new BondMarketFragment that the caller must attach.
    atlas.put("/bond/bondMarket", RouteMeta.build(RouteType.FRAGMENT, BondMarketFragment.class, "/bond/bondMarket", "bond", null, -1, Integer.MIN_VALUE));
  }
}
