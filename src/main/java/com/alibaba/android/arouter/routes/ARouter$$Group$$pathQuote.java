/*
 * Registers QuotesBaseFragment as the fragment route under "/pathQuote/realTradePage".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.draledor.stock.ui.market.homequotes.QuotesBaseFragment;

import java.util.Map;

public class ARouter$$Group$$pathQuote implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path "/pathquote/realtradepage" and the group "pathquote" are the key and its
    // prefix lower-cased.
    atlas.put("/pathQuote/realTradePage", RouteMeta.build(RouteType.FRAGMENT, QuotesBaseFragment.class, "/pathquote/realtradepage", "pathquote", null, -1, Integer.MIN_VALUE));
  }
}
