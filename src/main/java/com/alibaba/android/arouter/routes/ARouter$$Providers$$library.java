/*
 * Adds the userinfo provider to the index, keyed by IUserinfoProvider's full name; the entry's
 * path and group both use "userinfo", not the library name this class carries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.userinfo.UserinfoProvider;

import java.util.Map;

public class ARouter$$Providers$$library implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.IUserinfoProvider", RouteMeta.build(RouteType.PROVIDER, UserinfoProvider.class, "/userinfo/provider", "userinfo", null, -1, Integer.MIN_VALUE));
  }
}
