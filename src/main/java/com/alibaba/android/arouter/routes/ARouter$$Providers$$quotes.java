/*
 * Fills the provider index with three quotes implementations, each keyed by its own interface
 * name. The three can therefore be looked up independently, even though all of them share group
 * "quotes".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.quotes.global.IPOProvider;
import com.dordevo.quotes.global.MarginProvider;
import com.dordevo.quotes.global.QuotesProvider;

import java.util.Map;

public class ARouter$$Providers$$quotes implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // This IPO provider key is distinct from the IPOCenterProvider key registered in the ipo
    // group.
    providers.put("com.dordevo.router.provider.IIPOProvider", RouteMeta.build(RouteType.PROVIDER, IPOProvider.class, "/quotes/ipo_provider", "quotes", null, -1, Integer.MIN_VALUE));
    // This path ends in "margin" rather than the "provider" suffix used by the two neighbouring
    // entries.
    providers.put("com.dordevo.router.provider.IMarginProvider", RouteMeta.build(RouteType.PROVIDER, MarginProvider.class, "/quotes/margin", "quotes", null, -1, Integer.MIN_VALUE));
    providers.put("com.dordevo.router.provider.IQuotesProvider", RouteMeta.build(RouteType.PROVIDER, QuotesProvider.class, "/quotes/provider", "quotes", null, -1, Integer.MIN_VALUE));
  }
}
