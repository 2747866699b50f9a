/*
 * Registers the "broker_ranking" route group, whose one provider path yields a
 * BrokerRankingProvider service object.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.brokerranking.global.BrokerRankingProvider;

import java.util.Map;

public class ARouter$$Group$$broker_ranking implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Created once by ARouter and reused for later lookups of this path.
    atlas.put("/broker_ranking/provider", RouteMeta.build(RouteType.PROVIDER, BrokerRankingProvider.class, "/broker_ranking/provider", "broker_ranking", null, -1, Integer.MIN_VALUE));
  }
}
