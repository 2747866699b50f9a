/*
 * Registers the position_change route group: loadInto adds six entries to the caller's atlas map,
 * five FRAGMENT routes and one PROVIDER route, each keyed by its mixed-case path and built with
 * RouteMeta.build. Every entry stores the lower-cased form of its key as the route path and
 * "position_change" as its group. The remaining arguments are the same for every entry: a null
 * parameter map, -1 and Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.positionchange.BrokerHoldTabFragment;
import com.dordevo.positionchange.BrokerStockFragment;
import com.dordevo.positionchange.BrokerTopTenTabFragment;
import com.dordevo.positionchange.DataAnalysisFragment;
import com.dordevo.positionchange.PositionChange2Fragment;
import com.dordevo.positionchange.global.PositionChangeProvider;

import java.util.Map;

public class ARouter$$Group$$position_change implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/position_change/marketBrokerAgencyRatio", RouteMeta.build(RouteType.FRAGMENT, BrokerStockFragment.class, "/position_change/marketbrokeragencyratio", "position_change", null, -1, Integer.MIN_VALUE));
    atlas.put("/position_change/marketBrokerHolding", RouteMeta.build(RouteType.FRAGMENT, BrokerHoldTabFragment.class, "/position_change/marketbrokerholding", "position_change", null, -1, Integer.MIN_VALUE));
    atlas.put("/position_change/marketPositionChange", RouteMeta.build(RouteType.FRAGMENT, DataAnalysisFragment.class, "/position_change/marketpositionchange", "position_change", null, -1, Integer.MIN_VALUE));
    atlas.put("/position_change/marketTopBrokersHolding", RouteMeta.build(RouteType.FRAGMENT, BrokerTopTenTabFragment.class, "/position_change/markettopbrokersholding", "position_change", null, -1, Integer.MIN_VALUE));
    atlas.put("/position_change/position_change", RouteMeta.build(RouteType.FRAGMENT, PositionChange2Fragment.class, "/position_change/position_change", "position_change", null, -1, Integer.MIN_VALUE));
    atlas.put("/position_change/provider", RouteMeta.build(RouteType.PROVIDER, PositionChangeProvider.class, "/position_change/provider", "position_change", null, -1, Integer.MIN_VALUE));
  }
}
