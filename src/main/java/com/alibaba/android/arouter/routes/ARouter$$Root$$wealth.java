/*
 * Maps the groups "wealth" and "fund" to their group classes. "wealth" is also the wealth
 * provider's group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

public class ARouter$$Root$$wealth implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("wealth", ARouter$$Group$$wealth.class);
    routes.put("fund", ARouter$$Group$$fund.class);
  }
}
