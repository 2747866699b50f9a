/*
 * Registers WarrantFundFlowUI as an activity route in group "pathmarket".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.warrant.ui.WarrantFundFlowUI;

import java.util.Map;

public class ARouter$$Group$$pathMarket implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The last segment of the stored path, "warrantcapitalflow", is a different word from the
    // key's "warrantGarlaLin", so lookups depend on the key, not on the path.
    atlas.put("/pathMarket/warrantGarlaLin", RouteMeta.build(RouteType.ACTIVITY, WarrantFundFlowUI.class, "/pathmarket/warrantcapitalflow", "pathmarket", null, -1, Integer.MIN_VALUE));
  }
}
