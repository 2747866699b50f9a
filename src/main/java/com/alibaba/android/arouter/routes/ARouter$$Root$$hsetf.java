/*
 * Maps the groups "etf" and "hs_etf" to their classes. Each is a separate key, matched exactly
 * against a path's first segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

public class ARouter$$Root$$hsetf implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("etf", ARouter$$Group$$etf.class);
    routes.put("hs_etf", ARouter$$Group$$hs_etf.class);
  }
}
