/*
 * Maps three route groups to their group classes. "hs_garlalin" and "garlaLin" are distinct keys,
 * because map keys compare by exact string, including case and underscores.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

public class ARouter$$Root$$hscapitalflow implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("capital_flow", ARouter$$Group$$capital_flow.class);
    routes.put("hs_garlalin", ARouter$$Group$$hs_garlalin.class);
    routes.put("garlaLin", ARouter$$Group$$garlaLin.class);
  }
}
