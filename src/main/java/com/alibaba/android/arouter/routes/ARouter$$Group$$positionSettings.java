/*
 * Registers PositionSettingFragment as a fragment route under "/positionSettings/tradeSettingNew".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.trade.account.positionset.ui.PositionSettingFragment;

import java.util.Map;

public class ARouter$$Group$$positionSettings implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path "/positionsettings/tradesettingnew" and group "positionsettings" are lower-cased,
    // so only the key and this class name keep the capital S.
    atlas.put("/positionSettings/tradeSettingNew", RouteMeta.build(RouteType.FRAGMENT, PositionSettingFragment.class, "/positionsettings/tradesettingnew", "positionsettings", null, -1, Integer.MIN_VALUE));
  }
}
