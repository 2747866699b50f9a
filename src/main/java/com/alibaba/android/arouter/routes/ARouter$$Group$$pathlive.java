/*
 * Registers LiveDetailsFragment as a fragment route in group "pathlive", apart from the "live"
 * group's provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.live.LiveDetailsFragment;

import java.util.Map;

public class ARouter$$Group$$pathlive implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key "/pathlive/liveDetail" maps to the path "/pathlive/livedetail".
    atlas.put("/pathlive/liveDetail", RouteMeta.build(RouteType.FRAGMENT, LiveDetailsFragment.class, "/pathlive/livedetail", "pathlive", null, -1, Integer.MIN_VALUE));
  }
}
