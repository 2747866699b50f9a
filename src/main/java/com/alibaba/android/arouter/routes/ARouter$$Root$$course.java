/*
 * Maps the groups "learning" and "course" to their group classes. Each key must match the first
 * segment of its routes' paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

public class ARouter$$Root$$course implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("learning", ARouter$$Group$$learning.class);
    routes.put("course", ARouter$$Group$$course.class);
  }
}
