/*
 * Registers the quotes detail provider under its interface's full name, so a lookup by interface
 * type finds QuotesDetailProvider without knowing its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.hs.quotes.detail.provider.QuotesDetailProvider;

import java.util.Map;

public class ARouter$$Providers$$quotesdetail implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is the interface name, while path and group use "quotes_detail"; the key serves
    // lookup by type, the path lookup by string.
    providers.put("com.dordevo.router.provider.quotes.IQuotesDetailProvider", RouteMeta.build(RouteType.PROVIDER, QuotesDetailProvider.class, "/quotes_detail/provider", "quotes_detail", null, -1, Integer.MIN_VALUE));
  }
}
