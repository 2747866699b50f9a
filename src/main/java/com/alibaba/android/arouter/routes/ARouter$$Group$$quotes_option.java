/*
 * Registers the "quotes_option" group with two entries: a FRAGMENT route for
 * MainOptionChangeFragment and a PROVIDER route for QuotesOptionProvider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravodex.quotes.option.provider.QuotesOptionProvider;
import com.bravodex.quotes.option.ui.change.MainOptionChangeFragment;

import java.util.Map;

public class ARouter$$Group$$quotes_option implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // marketOptionChange in the key becomes marketoptionchange in the path. The group argument
    // repeats the first segment shared by both keys.
    atlas.put("/quotes_option/marketOptionChange", RouteMeta.build(RouteType.FRAGMENT, MainOptionChangeFragment.class, "/quotes_option/marketoptionchange", "quotes_option", null, -1, Integer.MIN_VALUE));
    atlas.put("/quotes_option/provider", RouteMeta.build(RouteType.PROVIDER, QuotesOptionProvider.class, "/quotes_option/provider", "quotes_option", null, -1, Integer.MIN_VALUE));
  }
}
