/*
 * Adds two fragment routes of group "hs_etf" to the routing map passed to loadInto: one for
 * EtfListFragment and one for EtfFilterFragment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.etf.EtfFilterFragment;
import com.dordevo.etf.EtfListFragment;

import java.util.Map;

public class ARouter$$Group$$hs_etf implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys must be unique within the atlas: a second put under "/hs_etf/cn_list" would replace
    // this entry rather than add one.
    atlas.put("/hs_etf/cn_list", RouteMeta.build(RouteType.FRAGMENT, EtfListFragment.class, "/hs_etf/cn_list", "hs_etf", null, -1, Integer.MIN_VALUE));
    // Key and stored path are identical here, both already lower case.
    atlas.put("/hs_etf/hk_us_list", RouteMeta.build(RouteType.FRAGMENT, EtfFilterFragment.class, "/hs_etf/hk_us_list", "hs_etf", null, -1, Integer.MIN_VALUE));
  }
}
