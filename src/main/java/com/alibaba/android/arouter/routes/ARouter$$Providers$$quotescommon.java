/*
 * Adds one entry mapping IQuotesCommonProvider, from the quotes sub-package of the provider
 * interfaces, to QuotesCommonProvider at path "/quotes_common/provider". Its group "quotes_common"
 * is separate from the "quotes" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.hs.quotes.common.provider.QuotesCommonProvider;

import java.util.Map;

public class ARouter$$Providers$$quotescommon implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.quotes.IQuotesCommonProvider", RouteMeta.build(RouteType.PROVIDER, QuotesCommonProvider.class, "/quotes_common/provider", "quotes_common", null, -1, Integer.MIN_VALUE));
  }
}
