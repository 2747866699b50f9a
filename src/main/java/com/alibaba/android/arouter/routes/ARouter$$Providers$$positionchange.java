/*
 * Registers PositionChangeProvider behind the IPositionChangeProvider interface name; the path and
 * group spell it "position_change" with an underscore, while the class and package names run the
 * words together.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.positionchange.global.PositionChangeProvider;

import java.util.Map;

public class ARouter$$Providers$$positionchange implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.IPositionChangeProvider", RouteMeta.build(RouteType.PROVIDER, PositionChangeProvider.class, "/position_change/provider", "position_change", null, -1, Integer.MIN_VALUE));
  }
}
