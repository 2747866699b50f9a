/*
 * Registers one provider keyed by the IAdsProvider interface name; its group and path use "ads"
 * rather than the hsads spelling found in the class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.hs_ads.providers.AdsProviders;

import java.util.Map;

public class ARouter$$Providers$$hsads implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.ads.IAdsProvider", RouteMeta.build(RouteType.PROVIDER, AdsProviders.class, "/ads/provider", "ads", null, -1, Integer.MIN_VALUE));
  }
}
