/*
 * Registers one PROVIDER route, "/quotes_common/provider" to QuotesCommonProvider, in group
 * "quotes_common". The group string matches the first path segment, underscore included, and the
 * key is already lower case, so it equals the stored path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hs.quotes.common.provider.QuotesCommonProvider;

import java.util.Map;

public class ARouter$$Group$$quotes_common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/quotes_common/provider", RouteMeta.build(RouteType.PROVIDER, QuotesCommonProvider.class, "/quotes_common/provider", "quotes_common", null, -1, Integer.MIN_VALUE));
  }
}
