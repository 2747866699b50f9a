/*
 * Adds the three routes of group "quotes_detail" to the atlas: a FRAGMENT, a PROVIDER and an
 * ACTIVITY. Each is keyed by its path, and RouteMeta receives the lower-cased form of that path as
 * its path argument.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hs.quotes.detail.main.StockDetailActivity;
import com.hs.quotes.detail.provider.QuotesDetailProvider;
import com.hs.quotes.detail.tab.option.GexTradingAssistantFragment;

import java.util.Map;

public class ARouter$$Group$$quotes_detail implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/quotes_detail/gexTradingAssistant", RouteMeta.build(RouteType.FRAGMENT, GexTradingAssistantFragment.class, "/quotes_detail/gextradingassistant", "quotes_detail", null, -1, Integer.MIN_VALUE));
    atlas.put("/quotes_detail/provider", RouteMeta.build(RouteType.PROVIDER, QuotesDetailProvider.class, "/quotes_detail/provider", "quotes_detail", null, -1, Integer.MIN_VALUE));
    // The key "/quotes_detail/stockDetail" is stored with path "/quotes_detail/stockdetail". A get
    // on this map must use the exact mixed-case key, since map lookup compares keys, not the
    // stored path.
    atlas.put("/quotes_detail/stockDetail", RouteMeta.build(RouteType.ACTIVITY, StockDetailActivity.class, "/quotes_detail/stockdetail", "quotes_detail", null, -1, Integer.MIN_VALUE));
  }
}
