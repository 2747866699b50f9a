/*
 * Maps the groups "trade_analysis" and "accountAnalysis" to their group classes. The first is the
 * group used by the trade analysis provider's path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

public class ARouter$$Root$$tradeanalysis implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("trade_analysis", ARouter$$Group$$trade_analysis.class);
    routes.put("accountAnalysis", ARouter$$Group$$accountAnalysis.class);
  }
}
