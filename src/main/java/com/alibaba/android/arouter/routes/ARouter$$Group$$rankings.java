/*
 * Registers a single ACTIVITY route: key "/rankings/marketRankList" points to RankingListActivity,
 * stored with the lower-cased path "/rankings/marketranklist" and group "rankings".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.quotes_rankings.RankingListActivity;

import java.util.Map;

public class ARouter$$Group$$rankings implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/rankings/marketRankList", RouteMeta.build(RouteType.ACTIVITY, RankingListActivity.class, "/rankings/marketranklist", "rankings", null, -1, Integer.MIN_VALUE));
  }
}
