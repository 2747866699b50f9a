/*
 * Adds one index entry keyed by the IBrokerRankingProvider interface name; the group and path
 * spell it "broker_ranking" with an underscore, while the class and package names run the words
 * together.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.brokerranking.global.BrokerRankingProvider;

import java.util.Map;

public class ARouter$$Providers$$brokerranking implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.brokerranking.IBrokerRankingProvider", RouteMeta.build(RouteType.PROVIDER, BrokerRankingProvider.class, "/broker_ranking/provider", "broker_ranking", null, -1, Integer.MIN_VALUE));
  }
}
