/*
 * Fills the atlas with group "screener": two ACTIVITY routes, for StockSelectionListUI and
 * IndexFilterUI, and one PROVIDER route for ScreenerProvider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.screener.IndexFilterUI;
import com.dordevo.screener.StockSelectionListUI;
import com.dordevo.screener.global.ScreenerProvider;

import java.util.Map;

public class ARouter$$Group$$screener implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key choiceStockTool is stored with path choicestocktool. In this group, keys and paths
    // differ only in letter case, and the provider key has no capitals to change.
    atlas.put("/screener/choiceStockTool", RouteMeta.build(RouteType.ACTIVITY, StockSelectionListUI.class, "/screener/choicestocktool", "screener", null, -1, Integer.MIN_VALUE));
    atlas.put("/screener/indexFilter", RouteMeta.build(RouteType.ACTIVITY, IndexFilterUI.class, "/screener/indexfilter", "screener", null, -1, Integer.MIN_VALUE));
    atlas.put("/screener/provider", RouteMeta.build(RouteType.PROVIDER, ScreenerProvider.class, "/screener/provider", "screener", null, -1, Integer.MIN_VALUE));
  }
}
