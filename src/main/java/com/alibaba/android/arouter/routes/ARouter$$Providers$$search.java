/*
 * Registers SearchProvider under the ISearchProvider interface name in ARouter's provider index,
 * where typed service lookups find it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.search.global.SearchProvider;

import java.util.Map;

public class ARouter$$Providers$$search implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Path and group agree on "search". The null argument records no parameter types, and -1 fills
    // the priority slot of RouteMeta.build.
    providers.put("com.dordevo.router.provider.ISearchProvider", RouteMeta.build(RouteType.PROVIDER, SearchProvider.class, "/search/provider", "search", null, -1, Integer.MIN_VALUE));
  }
}
