/*
 * Maps the IArkProvider interface name to ArkProvider in the provider index that loadInto
 * receives, so a lookup by that interface resolves to path "/ark/provider" in group "ark".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.ark.global.ArkProvider;

import java.util.Map;

public class ARouter$$Providers$$ark implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.IArkProvider", RouteMeta.build(RouteType.PROVIDER, ArkProvider.class, "/ark/provider", "ark", null, -1, Integer.MIN_VALUE));
  }
}
