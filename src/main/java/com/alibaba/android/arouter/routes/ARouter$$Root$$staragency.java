/*
 * Maps the groups "star_agency" and "staragency" as separate keys. The star agency provider's path
 * uses the underscored one.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

public class ARouter$$Root$$staragency implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("star_agency", ARouter$$Group$$star_agency.class);
    routes.put("staragency", ARouter$$Group$$staragency.class);
  }
}
