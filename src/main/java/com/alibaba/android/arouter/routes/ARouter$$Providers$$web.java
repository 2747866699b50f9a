/*
 * Registers WebProvider under the IWebProvider interface name in ARouter's provider index.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.web.global.WebProvider;

import java.util.Map;

public class ARouter$$Providers$$web implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group is "dordevo", taken from the path "/dordevo/web_provider". The web root table maps
    // that name, so both must change together.
    providers.put("com.dordevo.router.provider.IWebProvider", RouteMeta.build(RouteType.PROVIDER, WebProvider.class, "/dordevo/web_provider", "dordevo", null, -1, Integer.MIN_VALUE));
  }
}
