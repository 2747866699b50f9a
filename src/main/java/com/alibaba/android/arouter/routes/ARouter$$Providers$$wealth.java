/*
 * Registers WealthProvider in ARouter's provider index, keyed by the IWealthProvider interface's
 * full name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.hs.wealth.provider.WealthProvider;

import java.util.Map;

public class ARouter$$Providers$$wealth implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Group "wealth" is the path's first segment and is mapped by the wealth root table. A later
    // put with this key would replace the entry.
    providers.put("com.dordevo.router.provider.IWealthProvider", RouteMeta.build(RouteType.PROVIDER, WealthProvider.class, "/wealth/provider", "wealth", null, -1, Integer.MIN_VALUE));
  }
}
