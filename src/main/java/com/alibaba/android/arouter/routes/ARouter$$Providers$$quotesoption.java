/*
 * Registers the quotes option provider under its interface's full name, so a lookup by interface
 * type finds QuotesOptionProvider without knowing its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.bravodex.quotes.option.provider.QuotesOptionProvider;

import java.util.Map;

public class ARouter$$Providers$$quotesoption implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is the interface name and the path "/quotes_option/provider"; changing either breaks
    // the lookup style that uses it.
    providers.put("com.dordevo.router.provider.quotes.IQuotesOptionProvider", RouteMeta.build(RouteType.PROVIDER, QuotesOptionProvider.class, "/quotes_option/provider", "quotes_option", null, -1, Integer.MIN_VALUE));
  }
}
