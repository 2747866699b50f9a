/*
 * Adds one index entry keyed by IPLAProvider's full name, resolving to PLAProvider at path
 * "/pla/provider"; its group "pla" is the first path segment, as in the other entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.pla.provider.PLAProvider;

import java.util.Map;

public class ARouter$$Providers$$pla implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.IPLAProvider", RouteMeta.build(RouteType.PROVIDER, PLAProvider.class, "/pla/provider", "pla", null, -1, Integer.MIN_VALUE));
  }
}
