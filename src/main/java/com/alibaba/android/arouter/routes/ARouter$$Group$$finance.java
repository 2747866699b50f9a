/*
 * Registers the "finance" route group, whose one path gives the finance calendar fragment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.calendar.CalendarFragment;

import java.util.Map;

public class ARouter$$Group$$finance implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A new CalendarFragment is returned on each navigation; the caller must attach it.
    atlas.put("/finance/financeCalendar", RouteMeta.build(RouteType.FRAGMENT, CalendarFragment.class, "/finance/financeCalendar", "finance", null, -1, Integer.MIN_VALUE));
  }
}
