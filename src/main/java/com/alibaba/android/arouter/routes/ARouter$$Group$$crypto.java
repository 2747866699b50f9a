/*
 * Registers the "crypto" route group: three fragment paths for the 24-hour ranking list, a concept
 * detail tab and an ETF detail tab.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravodex.quotes.crypto.fragment.MarketCrypto24AllStocksFragment;
import com.bravodex.quotes.crypto.fragment.concept.MarketCryptoConceptDetailTabFragment;
import com.bravodex.quotes.crypto.fragment.etf.MarketCryptoETFDetailTabFragment;

import java.util.Map;

public class ARouter$$Group$$crypto implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each crypto route gives a new fragment instance; the caller attaches it and passes any
    // arguments itself.
    atlas.put("/crypto/marketCrypto24Rank", RouteMeta.build(RouteType.FRAGMENT, MarketCrypto24AllStocksFragment.class, "/crypto/marketCrypto24Rank", "crypto", null, -1, Integer.MIN_VALUE));
    // The concept and ETF pages are separate tab fragments, reached by different keys in the same
    // group.
    atlas.put("/crypto/marketCryptoConcept", RouteMeta.build(RouteType.FRAGMENT, MarketCryptoConceptDetailTabFragment.class, "/crypto/marketCryptoConcept", "crypto", null, -1, Integer.MIN_VALUE));
    atlas.put("/crypto/marketCryptoETF", RouteMeta.build(RouteType.FRAGMENT, MarketCryptoETFDetailTabFragment.class, "/crypto/marketCryptoETF", "crypto", null, -1, Integer.MIN_VALUE));
  }
}
