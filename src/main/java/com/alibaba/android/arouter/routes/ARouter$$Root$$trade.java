/*
 * Maps three route groups to their group classes. "trade" is also the group of the trade
 * provider's path, so renaming it means changing both tables.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

public class ARouter$$Root$$trade implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("trade", ARouter$$Group$$trade.class);
    routes.put("positionSettings", ARouter$$Group$$positionSettings.class);
    routes.put("bond", ARouter$$Group$$bond.class);
  }
}
