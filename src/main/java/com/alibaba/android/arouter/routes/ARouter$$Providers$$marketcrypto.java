/*
 * Registers QuotesCryptoProvider under the IQuotesCryptoProvider key, which comes from the quotes
 * sub-package of the provider interfaces. The path and group use "quotes_crypto", while the
 * implementation class comes from a separate package root.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.bravodex.quotes.crypto.provider.QuotesCryptoProvider;

import java.util.Map;

public class ARouter$$Providers$$marketcrypto implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.quotes.IQuotesCryptoProvider", RouteMeta.build(RouteType.PROVIDER, QuotesCryptoProvider.class, "/quotes_crypto/provider", "quotes_crypto", null, -1, Integer.MIN_VALUE));
  }
}
