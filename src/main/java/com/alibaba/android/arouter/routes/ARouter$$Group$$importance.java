/*
 * Registers CorporateScheduleListFragment as the single fragment route of group "importance".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.draledor.stock.ui.market.fragment.consult.schedule.CorporateScheduleListFragment;

import java.util.Map;

public class ARouter$$Group$$importance implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key "/importance/majorEvent" and the stored path "/importance/majorevent" differ only in
    // case, so the RouteMeta path is the key lower-cased.
    atlas.put("/importance/majorEvent", RouteMeta.build(RouteType.FRAGMENT, CorporateScheduleListFragment.class, "/importance/majorevent", "importance", null, -1, Integer.MIN_VALUE));
  }
}
