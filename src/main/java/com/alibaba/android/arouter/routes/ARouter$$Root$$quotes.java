/*
 * Maps four route groups to their group classes. Each key is the exact first segment of its paths,
 * and a duplicate key from another root table would replace the class stored here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

public class ARouter$$Root$$quotes implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("quotes", ARouter$$Group$$quotes.class);
    routes.put("market", ARouter$$Group$$market.class);
    routes.put("importance", ARouter$$Group$$importance.class);
    routes.put("pathQuote", ARouter$$Group$$pathQuote.class);
  }
}
