/*
 * Maps the ILiveProvider interface name to LiveProvider with path "/live/provider" and group
 * "live", so asking the router for that interface has it build the provider from this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.live.global.LiveProvider;

import java.util.Map;

public class ARouter$$Providers$$live implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.ILiveProvider", RouteMeta.build(RouteType.PROVIDER, LiveProvider.class, "/live/provider", "live", null, -1, Integer.MIN_VALUE));
  }
}
