/*
 * Adds one PROVIDER route to the atlas, "/trade_analysis/provider" to TradeAnalysisProvider, under
 * group "trade_analysis". Key and path are identical because neither contains an upper-case
 * letter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.analysis.TradeAnalysisProvider;

import java.util.Map;

public class ARouter$$Group$$trade_analysis implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/trade_analysis/provider", RouteMeta.build(RouteType.PROVIDER, TradeAnalysisProvider.class, "/trade_analysis/provider", "trade_analysis", null, -1, Integer.MIN_VALUE));
  }
}
