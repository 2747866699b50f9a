/*
 * Registers ScreenerProvider in ARouter's provider index under the IScreenerProvider interface
 * name, so a typed lookup of that interface gets this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.screener.global.ScreenerProvider;

import java.util.Map;

public class ARouter$$Providers$$screener implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Group "screener" equals the path's first segment and the group mapped by the screener root
    // table. A later put with the same key would replace this entry.
    providers.put("com.dordevo.router.provider.screener.IScreenerProvider", RouteMeta.build(RouteType.PROVIDER, ScreenerProvider.class, "/screener/provider", "screener", null, -1, Integer.MIN_VALUE));
  }
}
