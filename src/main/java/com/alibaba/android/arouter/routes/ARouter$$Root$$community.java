/*
 * Maps five route group names to the classes that hold their routes. ARouter loads each class only
 * when a path in that group is first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

public class ARouter$$Root$$community implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Keys are the paths' first segments. If another root table puts the same key into the shared
    // map, the later put replaces this class.
    routes.put("community", ARouter$$Group$$community.class);
    routes.put("interactive", ARouter$$Group$$interactive.class);
    routes.put("pathComment", ARouter$$Group$$pathComment.class);
    routes.put("recommen", ARouter$$Group$$recommen.class);
    routes.put("pathCommunity", ARouter$$Group$$pathCommunity.class);
  }
}
