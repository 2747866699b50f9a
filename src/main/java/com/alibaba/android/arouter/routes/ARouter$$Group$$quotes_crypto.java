/*
 * Puts a single PROVIDER entry into the atlas, mapping "/quotes_crypto/provider" to
 * QuotesCryptoProvider under group "quotes_crypto". It uses the same null parameter map, -1 and
 * Integer.MIN_VALUE arguments as the other groups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravodex.quotes.crypto.provider.QuotesCryptoProvider;

import java.util.Map;

public class ARouter$$Group$$quotes_crypto implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/quotes_crypto/provider", RouteMeta.build(RouteType.PROVIDER, QuotesCryptoProvider.class, "/quotes_crypto/provider", "quotes_crypto", null, -1, Integer.MIN_VALUE));
  }
}
