/*
 * Registers StarAgencyProvider under the IStarAgencyProvider interface name in ARouter's provider
 * index.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.stock.staragency.global.StarAgencyProvider;

import java.util.Map;

public class ARouter$$Providers$$staragency implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group is "star_agency" with an underscore. The staragency root table maps both
    // "star_agency" and "staragency", and this path belongs to the underscored one.
    providers.put("com.dordevo.router.provider.IStarAgencyProvider", RouteMeta.build(RouteType.PROVIDER, StarAgencyProvider.class, "/star_agency/provider", "star_agency", null, -1, Integer.MIN_VALUE));
  }
}
