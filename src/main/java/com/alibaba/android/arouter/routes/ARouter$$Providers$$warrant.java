/*
 * Registers WarrantProvider in ARouter's provider index under the IWarrantProvider interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.warrant.provider.WarrantProvider;

import java.util.Map;

public class ARouter$$Providers$$warrant implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Group "warrant" equals the path's first segment and is one of the two groups the warrant
    // root table maps.
    providers.put("com.dordevo.router.provider.IWarrantProvider", RouteMeta.build(RouteType.PROVIDER, WarrantProvider.class, "/warrant/provider", "warrant", null, -1, Integer.MIN_VALUE));
  }
}
