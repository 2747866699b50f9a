/*
 * Adds one FRAGMENT route to the atlas in group "staragency", written without an underscore. Key
 * "/staragency/starAgencyPosition" maps to AgencyHoldDetailFragment and is stored with the
 * lower-cased path "/staragency/staragencyposition".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.stock.staragency.fragment.AgencyHoldDetailFragment;

import java.util.Map;

public class ARouter$$Group$$staragency implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/staragency/starAgencyPosition", RouteMeta.build(RouteType.FRAGMENT, AgencyHoldDetailFragment.class, "/staragency/staragencyposition", "staragency", null, -1, Integer.MIN_VALUE));
  }
}
