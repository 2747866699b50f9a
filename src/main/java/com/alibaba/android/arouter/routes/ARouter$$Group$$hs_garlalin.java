/*
 * Registers CapitalExchangeTabFragment as a fragment route in group "hs_garlalin".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.garlalin.CapitalExchangeTabFragment;

import java.util.Map;

public class ARouter$$Group$$hs_garlalin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the camel-case "fundFlow" while the stored path is all lower case, so
    // callers find the entry by the key and the RouteMeta carries "/hs_garlalin/fundflow".
    atlas.put("/hs_garlalin/fundFlow", RouteMeta.build(RouteType.FRAGMENT, CapitalExchangeTabFragment.class, "/hs_garlalin/fundflow", "hs_garlalin", null, -1, Integer.MIN_VALUE));
  }
}
