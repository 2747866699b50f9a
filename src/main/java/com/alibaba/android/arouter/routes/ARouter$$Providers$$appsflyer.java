/*
 * Registers one provider in the index, keyed by the IAppsFlyerProvider interface name; its group
 * "app_af" is the first segment of its path "/app_af/af".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.appsflyer.AppsFlyerProvider;

import java.util.Map;

public class ARouter$$Providers$$appsflyer implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.IAppsFlyerProvider", RouteMeta.build(RouteType.PROVIDER, AppsFlyerProvider.class, "/app_af/af", "app_af", null, -1, Integer.MIN_VALUE));
  }
}
