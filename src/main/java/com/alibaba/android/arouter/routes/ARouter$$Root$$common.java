/*
 * Maps the groups "router" and "dordevo_p" to their group classes. Each key must equal the first
 * segment of the paths in that group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

public class ARouter$$Root$$common implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("router", ARouter$$Group$$router.class);
    routes.put("dordevo_p", ARouter$$Group$$dordevo_p.class);
  }
}
