/*
 * Maps the groups "news", "newshome" and "finance" to their group classes. ARouter loads each
 * class only when one of that group's paths is first used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

public class ARouter$$Root$$news implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("news", ARouter$$Group$$news.class);
    routes.put("newshome", ARouter$$Group$$newshome.class);
    routes.put("finance", ARouter$$Group$$finance.class);
  }
}
