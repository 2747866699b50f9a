/*
 * Adds the warrant group's routes to the atlas map passed to loadInto, keyed by full path: one
 * entry resolves to a provider class, the other to a fragment class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.warrant.provider.WarrantProvider;
import com.dordevo.warrant.ui.WarrantTabFragment;

import java.util.Map;

public class ARouter$$Group$$warrant implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/warrant/provider", RouteMeta.build(RouteType.PROVIDER, WarrantProvider.class, "/warrant/provider", "warrant", null, -1, Integer.MIN_VALUE));
    // The map key keeps the capital C in turbineCenter, while the path stored inside the RouteMeta
    // is all lower case.
    atlas.put("/warrant/turbineCenter", RouteMeta.build(RouteType.FRAGMENT, WarrantTabFragment.class, "/warrant/turbinecenter", "warrant", null, -1, Integer.MIN_VALUE));
  }
}
