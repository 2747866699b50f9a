/*
 * Registers the "fund" route group: one fragment path for the full fund product list and one for
 * the fund ranking.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hs.wealth.FundRankingFragment;
import com.hs.wealth.ModuleAllProductFragment;

import java.util.Map;

public class ARouter$$Group$$fund implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The "fundList" path gives ModuleAllProductFragment; callers use the key, not the class name.
    atlas.put("/fund/fundList", RouteMeta.build(RouteType.FRAGMENT, ModuleAllProductFragment.class, "/fund/fundList", "fund", null, -1, Integer.MIN_VALUE));
    // Both fund routes load together when either path is first looked up.
    atlas.put("/fund/fundRank", RouteMeta.build(RouteType.FRAGMENT, FundRankingFragment.class, "/fund/fundRank", "fund", null, -1, Integer.MIN_VALUE));
  }
}
