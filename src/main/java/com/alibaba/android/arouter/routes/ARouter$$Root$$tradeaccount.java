/*
 * Maps the groups "biz_trade_account" and "account" to their group classes. The first is the group
 * of the trade container provider's path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

public class ARouter$$Root$$tradeaccount implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("biz_trade_account", ARouter$$Group$$biz_trade_account.class);
    routes.put("account", ARouter$$Group$$account.class);
  }
}
