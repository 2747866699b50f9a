/*
 * Maps the IMeProvider interface name to MeProvider in the index passed to loadInto, giving it
 * path "/me/provider" in group "me"; as with any Map.put, an existing entry under that key is
 * replaced.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.me.global.MeProvider;

import java.util.Map;

public class ARouter$$Providers$$me implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.IMeProvider", RouteMeta.build(RouteType.PROVIDER, MeProvider.class, "/me/provider", "me", null, -1, Integer.MIN_VALUE));
  }
}
