/*
 * Registers the "accountAnalysis" route group, whose one path gives a new
 * AccountAnalysisTabFragment when navigated to.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.analysis.home.ui.AccountAnalysisTabFragment;

import java.util.Map;

public class ARouter$$Group$$accountAnalysis implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Paths are compared as exact strings, so the mixed-case group segment must be written as it
    // is here.
    atlas.put("/accountAnalysis/accountAnalysis", RouteMeta.build(RouteType.FRAGMENT, AccountAnalysisTabFragment.class, "/accountAnalysis/accountAnalysis", "accountAnalysis", null, -1, Integer.MIN_VALUE));
  }
}
