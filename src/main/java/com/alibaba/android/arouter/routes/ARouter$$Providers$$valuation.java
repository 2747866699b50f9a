/*
 * Registers ValuationProvider under the IValuationProvider interface name in ARouter's provider
 * index.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.valuation.provider.ValuationProvider;

import java.util.Map;

public class ARouter$$Providers$$valuation implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Group "valuation" is the path's first segment and the key in the valuation root table. The
    // null, -1 and Integer.MIN_VALUE arguments fill the params, priority and extras slots.
    providers.put("com.dordevo.router.provider.IValuationProvider", RouteMeta.build(RouteType.PROVIDER, ValuationProvider.class, "/valuation/provider", "valuation", null, -1, Integer.MIN_VALUE));
  }
}
