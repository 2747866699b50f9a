/*
 * Registers TradeAnalysisProvider under the ITradeAnalysisProvider interface name in ARouter's
 * provider index.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.analysis.TradeAnalysisProvider;

import java.util.Map;

public class ARouter$$Providers$$tradeanalysis implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Group "trade_analysis" must equal the path's first segment. The tradeanalysis root table
    // maps that same name to its group class.
    providers.put("com.dordevo.router.provider.ITradeAnalysisProvider", RouteMeta.build(RouteType.PROVIDER, TradeAnalysisProvider.class, "/trade_analysis/provider", "trade_analysis", null, -1, Integer.MIN_VALUE));
  }
}
