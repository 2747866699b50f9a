/*
 * Registers the "course" route group, whose one path opens the course detail activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.course.ui.CourseDetailUI;

import java.util.Map;

public class ARouter$$Group$$course implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Started through an Intent; the null parameter map means no fields of CourseDetailUI are
    // filled from the route.
    atlas.put("/course/course_detail", RouteMeta.build(RouteType.ACTIVITY, CourseDetailUI.class, "/course/course_detail", "course", null, -1, Integer.MIN_VALUE));
  }
}
