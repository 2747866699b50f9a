/*
 * Maps three route groups to their group classes. Each key must equal the first segment of the
 * paths in that group, or navigation to those paths fails to find them.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

public class ARouter$$Root$$messagecenter implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("message_center", ARouter$$Group$$message_center.class);
    routes.put("message", ARouter$$Group$$message.class);
    routes.put("platform", ARouter$$Group$$platform.class);
  }
}
