/*
 * Puts one PROVIDER entry, "/valuation/provider" to ValuationProvider, into the atlas under group
 * "valuation". The put replaces any entry already held under that key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.valuation.provider.ValuationProvider;

import java.util.Map;

public class ARouter$$Group$$valuation implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/valuation/provider", RouteMeta.build(RouteType.PROVIDER, ValuationProvider.class, "/valuation/provider", "valuation", null, -1, Integer.MIN_VALUE));
  }
}
