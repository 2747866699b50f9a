/*
 * Registers IPODetailsTabFragment as a fragment route under the key "/newStock/ipoDetail".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.ipo.fragment.IPODetailsTabFragment;

import java.util.Map;

public class ARouter$$Group$$newStock implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path and the group string are lower case ("newstock"), while the key and this
    // class name keep "newStock".
    atlas.put("/newStock/ipoDetail", RouteMeta.build(RouteType.FRAGMENT, IPODetailsTabFragment.class, "/newstock/ipodetail", "newstock", null, -1, Integer.MIN_VALUE));
  }
}
