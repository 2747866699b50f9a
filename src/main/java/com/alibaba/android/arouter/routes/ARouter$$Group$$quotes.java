/*
 * Fills the atlas with the ten routes of the "quotes" group: three ACTIVITY routes, four FRAGMENT
 * routes and three PROVIDER routes, with classes drawn from two package trees. Each key keeps its
 * camel case, while the path passed to RouteMeta.build is the same text lower-cased. Every entry
 * shares group "quotes" and the same trailing null, -1 and Integer.MIN_VALUE arguments.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.quotes.global.IPOProvider;
import com.dordevo.quotes.global.MarginProvider;
import com.dordevo.quotes.global.QuotesProvider;
import com.draledor.stock.ui.hot.HotStockTabFragment;
import com.draledor.stock.ui.market.allstocks.MarketAllStocksFragment;
import com.draledor.stock.ui.market.allstocks.TradeAroundListUI;
import com.draledor.stock.ui.market.allstocks.USAllStocksFragment;
import com.draledor.stock.ui.market.homequotes.HKStockADRUI;
import com.draledor.stock.ui.market.homequotes.marketfragment.margin.HKMarginAbleStocksTabFragment;
import com.draledor.stock.ui.market.quotesmarketListmvp.marketlist.MarketListActivity;

import java.util.Map;

public class ARouter$$Group$$quotes implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/quotes/adrList", RouteMeta.build(RouteType.ACTIVITY, HKStockADRUI.class, "/quotes/adrlist", "quotes", null, -1, Integer.MIN_VALUE));
    // These two keys lead to different activities although the second only adds a suffix:
    // /quotes/chinaConcept goes to MarketListActivity and /quotes/chinaConceptRank goes to
    // TradeAroundListUI.
    atlas.put("/quotes/chinaConcept", RouteMeta.build(RouteType.ACTIVITY, MarketListActivity.class, "/quotes/chinaconcept", "quotes", null, -1, Integer.MIN_VALUE));
    atlas.put("/quotes/chinaConceptRank", RouteMeta.build(RouteType.ACTIVITY, TradeAroundListUI.class, "/quotes/chinaconceptrank", "quotes", null, -1, Integer.MIN_VALUE));
    atlas.put("/quotes/hotStockList", RouteMeta.build(RouteType.FRAGMENT, HotStockTabFragment.class, "/quotes/hotstocklist", "quotes", null, -1, Integer.MIN_VALUE));
    // Provider keys in this group mix styles: ipo_provider has an underscore, while margin and
    // provider have none. Underscores survive lower-casing, so for all three the key and path stay
    // equal.
    atlas.put("/quotes/ipo_provider", RouteMeta.build(RouteType.PROVIDER, IPOProvider.class, "/quotes/ipo_provider", "quotes", null, -1, Integer.MIN_VALUE));
    atlas.put("/quotes/margin", RouteMeta.build(RouteType.PROVIDER, MarginProvider.class, "/quotes/margin", "quotes", null, -1, Integer.MIN_VALUE));
    // The key marketOTCList becomes marketotclist in the stored path, with all three capitals of
    // OTC folded down along with the L.
    atlas.put("/quotes/marketOTCList", RouteMeta.build(RouteType.FRAGMENT, USAllStocksFragment.class, "/quotes/marketotclist", "quotes", null, -1, Integer.MIN_VALUE));
    atlas.put("/quotes/mortgageStocks", RouteMeta.build(RouteType.FRAGMENT, HKMarginAbleStocksTabFragment.class, "/quotes/mortgagestocks", "quotes", null, -1, Integer.MIN_VALUE));
    atlas.put("/quotes/provider", RouteMeta.build(RouteType.PROVIDER, QuotesProvider.class, "/quotes/provider", "quotes", null, -1, Integer.MIN_VALUE));
    atlas.put("/quotes/stockList", RouteMeta.build(RouteType.FRAGMENT, MarketAllStocksFragment.class, "/quotes/stocklist", "quotes", null, -1, Integer.MIN_VALUE));
  }
}
