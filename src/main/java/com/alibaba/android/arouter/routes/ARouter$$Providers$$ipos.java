/*
 * Maps the IPOCenterProvider interface name to IPOCenterProviderImpl in the provider index, at
 * path "/ipo/provider" in group "ipo"; the group is singular, although the class name says ipos.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.ipo.IPOCenterProviderImpl;

import java.util.Map;

public class ARouter$$Providers$$ipos implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.IPOCenterProvider", RouteMeta.build(RouteType.PROVIDER, IPOCenterProviderImpl.class, "/ipo/provider", "ipo", null, -1, Integer.MIN_VALUE));
  }
}
