/*
 * Adds one entry mapping the IGarlaLinProvider interface name to GarlaLinProvider, filed under
 * path "/capital_flow/provider" and group "capital_flow". The group follows the path's first
 * segment rather than the class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.garlalin.global.GarlaLinProvider;

import java.util.Map;

public class ARouter$$Providers$$hscapitalflow implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.IGarlaLinProvider", RouteMeta.build(RouteType.PROVIDER, GarlaLinProvider.class, "/capital_flow/provider", "capital_flow", null, -1, Integer.MIN_VALUE));
  }
}
