package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.garlalin.global.EtfProvider;

import java.util.Map;

public class ARouter$$Providers$$hsetf implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // EtfProvider sits in the garlalin package but is registered under its own "etf" group and
    // path.
    providers.put("com.dordevo.router.provider.IEtfProvider", RouteMeta.build(RouteType.PROVIDER, EtfProvider.class, "/etf/provider", "etf", null, -1, Integer.MIN_VALUE));
  }
}
